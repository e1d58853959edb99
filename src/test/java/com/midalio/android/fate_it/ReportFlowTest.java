/*
 * Files a report from the chat screen. A submit without a picture must give the note asking for
 * one. A picture is then chosen by answering request 127 with a 40x30 PNG's URI, and a second
 * submit must bring the server's confirmation.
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

/** A man reports the woman he chats with: a report needs a picture, then the server takes it. */
public class ReportFlowTest extends FateFlowTest {

    @Test
    public void aUserReportsTheOtherWithAPicture() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.click("dg").click("yq").notes();
        driver.click("yn");
        assertTrue(driver.notes().toString().contains("请上传相应图片"));

        // Index 0 picks the first ip item, which starts the picture request answered below.
        driver.click("ip", 0);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(127, new Intent().setData(Uri.fromFile(photo)));
        driver.click("yn");
        // The confirmation depends on the server's reply, so it is polled for instead of checked
        // at once.
        waitFor(() -> driver.notes().toString().contains("官方已经收到您的举报信息"));
    }
}
