/*
 * Static OpenGL ES 2.0 helpers for rendering to a texture. They allocate empty 2D textures, attach
 * one as a framebuffer's colour target and unbind back to the default framebuffer. Each one needs
 * a current GL context on the calling thread.
 */
package com.midalio.android.fate_it.videorecorder.gles.util;

import static android.opengl.GLES20.*;

public enum  GlUtils {
    ;

    public static void attachTexture(int framebuffer, int texture) {
        // Leaves the framebuffer bound; call unbindFramebuffer to return to the default one.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
    }

    public static void createTextures(int count, int[] textures, int offset, int format, int width, int height) {
        glGenTextures(count, textures, offset);
        for (int i = 0; i < count; i++) {
            glBindTexture(GL_TEXTURE_2D, textures[offset + i]);
            // Null data allocates storage without filling it. format serves as both the internal
            // and the pixel format, with one unsigned byte per channel.
            glTexImage2D(GL_TEXTURE_2D, 0, format, width, height, 0, format, GL_UNSIGNED_BYTE, null);
            setTextureParams();
        }
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public static void unbindFramebuffer() {
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * Applies to whichever texture is currently bound to GL_TEXTURE_2D.
     */
    public static void setTextureParams() {
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    }
}
