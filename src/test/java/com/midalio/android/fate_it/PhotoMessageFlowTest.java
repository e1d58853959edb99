/*
 * Sends a picture in chat and checks that the other user gets it. The man opens the chat with the
 * woman and taps t1, and a 40x30 PNG is written to the app's cache. The pending request with code
 * 2 is then answered with that file's URI, and the woman's type-2 message is read. Its url must
 * serve a non-empty body.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A photo from the gallery reaches the other user, kept and served by the server. */
public class PhotoMessageFlowTest extends FateFlowTest {

    @Test
    public void aPhotoFromTheGalleryReachesTheOtherUser() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.click("t1");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 2 gets a result whose data is the file URI, the way a gallery hands back a
        // picture.
        answer(2, new Intent().setData(Uri.fromFile(photo)));
        Map<String, Object> got = receive(woman, 2);
        // The message content is itself a JSON string, so it is parsed again to reach url.
        String url = (String) FateUsers.GSON.fromJson((String) got.get("content"), Map.class).get("url");
        assertTrue(url, users.get(url).length() > 0);
    }
}
