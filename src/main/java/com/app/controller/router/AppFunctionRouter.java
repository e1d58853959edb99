package com.app.controller.router;

import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.param.AlbumParam;

import java.io.Serializable;

/**
 * The app's own screens as the framework reaches them; the app gives its implementation in
 * AppConfig.appFunctionRouter.
 */
public interface AppFunctionRouter {
    /** Keeps the beauty-filter engine the app's camera screens use. */
    void registerBeauty(Object beauty);

    /** The sign-in screen, as the only screen of the task. */
    void openLogin();

    /** Profile completion of a new account. */
    void toPerfectInformation();

    /** An item of the main screen's exit dialog, by position. */
    void selectExitItem(int position);

    /** Asks for the teenager-mode password before the app can be used. */
    void showTeenagesPwdDialog();

    /** An address: app:// ones open their screen (AppController.openUrl). */
    void openUrl(String url);

    /** A user's profile. */
    void openUserDetail(int userId);

    /** The private chat with a user. */
    void openChat(int userId);

    /** A one-to-one chat with the form's user. */
    void openChat(UserForm userForm);

    /** A chat screen has closed. */
    void onChatDestroy();

    /** The interaction a chat is about to show (null clears it). */
    void setInterAction(InterAction interAction);

    /** The family's chat. */
    void openFamilyChat(Family family);

    /** The family's members. */
    void openFamilyMembers(String familyId);

    /** The members of the group, and gifts to them. */
    void openGroupInfo(GroupChat groupChat);

    /** What pinning a message in a family or group chat is. */
    void openTopPage();

    /** A red packet: making one (action "send_redpacket") or who got how much (action "user"). */
    void openRedPacket(RedPacket redPacket);

    /** The signed-in user's profile editor. */
    void openEditProfile();

    /** Another user's full profile, to read. */
    void openUserInfo(User user);

    /** Recording the signed-in user's voice intro. */
    void openVoiceRecord();

    /** Looking through a user's album pictures. */
    void openAlbumPreview(AlbumParam param);

    /** Choosing the greeting sent with a free chat card (result "str", request code 28). */
    void openAccostTextEditor();

    /** Choosing a saved phrase to send in a chat (result "str", request code 28). */
    void openFastWords();

    /** Choosing the greeting of the greet dialog (result "str", request code 28). */
    void openGreetingEditor();

    /** Reporting a user. */
    void openReport(int userId);

    /** A family's page. */
    void openFamily(String familyId);

    /** The signed-in user's posts. */
    void openMyDynamics();

    /** A user's posts. */
    void openDynamics(UserForm userForm);

    /** Editing the nickname (result "str", request code 17); the option holds its limits. */
    void openNickName(UserOptionP option, String nickname);

    /** Editing the monologue (result "str", request code 16). */
    void openMonologue(String monologue);

    /** Picking a job (result "str", request code 19); the options are kept as temp data "edituser_occupation_tmp". */
    void openOccupation();

    /** Picking the tags of a row (result "str", request code 18); row and options are temp data "edit_info_tmp", "edituser_option_tmp". */
    void openGenericEdit();

    /** Real-name (ID card) verification. */
    void openVerify();

    /** Opens the app's own screen for an app:// address; false when the app has none for it. */
    boolean openAppScreen(String url);

    /** The main screen's home tab. */
    void openHome();

    /** The main screen, with the tab or address it is given ("" keeps the tab it shows). */
    void openPage(String page);

    /** The teenager mode screen, which stays until the mode is left. */
    void openTeenagersMode();

    /** The teenager password screen for a state of com.module.teenagers.TeenagersPasswordState. */
    void openTeenagersPassword(Serializable state);

    /** Reports the user (or family) of the form. */
    void openReport(UserForm form);

    /** The signed-in user's album (request code 27). */
    void openAlbum();

    /** Setting the signed-in user's cover video. */
    void openCoverVideo();

    /** Playing a video full screen. */
    void openVideo(VideoForm form);

    /** A new avatar for the video-goddess application: a picture is picked (request code 15) for the screen on top. */
    void openAvatarAuth();

    /** Face (real-person) certification. */
    void openRealPersonAuth();

    /** Applying to be a video goddess. */
    void openVideoGoddess();

    /** A video goddess's settings. */
    void openGoddessSetting();

    /** Video dating. */
    void openVideoDating();
}
