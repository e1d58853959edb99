/* Stand-in for the FaceUnity beauty-filter hook (not served here): the app registers it; it applies no filter. */
package com.faceunity;

public class BeautyImp {
}
