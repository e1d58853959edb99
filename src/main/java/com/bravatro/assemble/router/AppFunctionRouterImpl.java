/*
 * Turns the framework's navigation requests into launches of this app's activities. Most methods
 * build an optional param, such as a form, a bean or a string, and hand it to open(), which starts
 * the screen from whichever activity AppController reports as current: plainly, or for a result
 * when given a request code of zero or more. openAppScreen maps in-app addresses to screens
 * through the static SCREENS and PARAMS tables. A few methods act in place instead (the teenager
 * password dialog, the exit choice and red packets), and these too depend on a current activity.
 */
package com.bravatro.assemble.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.controller.VerifyApiHelper;
import com.app.controller.router.AppFunctionRouter;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.bravatro.kiwi.helper.RedPacketHelper;
import com.app.message.MessageCenter;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.param.AlbumParam;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.CreateFamilyActivity;
import com.bravatro.assemble.activity.FamilyApplyActivity;
import com.bravatro.assemble.activity.FamilyDetailActivity;
import com.bravatro.assemble.activity.FamilyListPageActivity;
import com.bravatro.assemble.activity.FamilyMembersActivity;
import com.bravatro.assemble.activity.FamilyUpdateActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.UserDynamicActivity;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.AliRealNameAuthActivity;
import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.GuardActivity;
import com.bravatro.assemble.activity.RelationshipActivity;
import com.bravatro.assemble.activity.SelectFriendListActivity;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.BindMobileActivity;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.FamilyChatActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.GroupMembersActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.GoddessSettingActivity;
import com.bravatro.assemble.activity.LivingCertifActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.MyAlbumActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.NickNameActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.OccupationActivity;
import com.bravatro.assemble.activity.P2pVideoActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PermissionSettingActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.RealNameAuthenticationActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.TagActivity;
import com.bravatro.assemble.activity.TeenagersActivity;
import com.bravatro.assemble.activity.TeenagersPasswordActivity;
import com.bravatro.assemble.activity.TeenagersStatusActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.VideoGoddessActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The screens of this app behind the framework's AppFunctionRouter.
 */
public class AppFunctionRouterImpl implements AppFunctionRouter {
    private Object beauty;
    private InterAction interAction;
    /**
     * The teenager password dialog last shown, kept so that a second request while it is still up
     * on the same screen does nothing.
     */
    private AlertDialog pwdDialog;

    @Override
    public void registerBeauty(Object beauty) {
        this.beauty = beauty;
    }

    @Override
    public void openLogin() {
        // The flags, as Intent flags, start the login in a fresh task with the earlier screens
        // cleared, so back cannot return to them.
        AppController.getInstance().goTo(PhoneLoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void toPerfectInformation() {
        AppController.getInstance().goTo(PerfectInformationActivity.class, 0);
    }

    /** The exit dialog's one item: the app goes to the background. */
    @Override
    public void selectExitItem(int position) {
        // Only item 0 is acted on; any other position, or no current activity, does nothing.
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (position == 0 && activity != null) {
            // moveTaskToBack(true) sends the whole task to the background without finishing it, so
            // the app comes back where it was.
            activity.moveTaskToBack(true);
        }
    }

    /**
     * The password the user set for teenager mode (kept as its MD5); the dialog stays until it is
     * typed, and one that is open is not asked for again.
     */
    @Override
    public void showTeenagesPwdDialog() {
        final Activity activity = AppController.getInstance().getCurrentActivity();
        User user = AppController.getInstance().getCurrentUser();
        // No screen to show on or no signed-in user means no dialog; the same check skips it when
        // this screen already shows one, while a dialog left on another screen does not block a
        // new one.
        if (activity == null || user == null
                || (pwdDialog != null && pwdDialog.isShowing() && pwdDialog.getOwnerActivity() == activity)) {
            return;
        }
        // The stored MD5 is read per user, under the user's id followed by TEENAGES_PWD_KEY, so
        // each account on the device has its own password.
        final String saved = SPManager.getInstance().getString(user.getId() + BaseConst.TEENAGES_PWD_KEY);
        final EditText input = new EditText(activity);
        input.setId(R.id.et_pwd);
        // A numeric keypad with the digits masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Not cancelable, so back and taps outside do not close it; the null listener still
        // creates the positive button, which is given its real handler below.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.teenagers_pwd_title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) null)
                .create();
        dialog.setOwnerActivity(activity);
        dialog.show();
        pwdDialog = dialog;
        // Set on the button view after show(), once the button exists; this replaces the dialog's
        // own handler, which would dismiss on any tap, so a wrong entry keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed digits are hashed and compared with the stored hash; only a match
                // closes the dialog.
                if (Util.md5(input.getText().toString()).equals(saved)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.teenagers_pwd_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void openUrl(String url) {
        AppController.getInstance().openUrl(url, null);
    }

    @Override
    public void openUserDetail(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        // The user id travels inside a UserForm as the param; -1 means no result is wanted.
        open(UserDetailActivity.class, form, -1);
    }

    @Override
    public void openChat(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        openChat(form);
    }

    @Override
    public void openChat(UserForm userForm) {
        open(ChatActivity.class, userForm, -1);
    }

    @Override
    public void onChatDestroy() {
        MessageCenter.getInstance().refresh();
    }

    @Override
    public void setInterAction(InterAction interAction) {
        this.interAction = interAction;
    }

    @Override
    public void openFamilyChat(Family family) {
        open(FamilyChatActivity.class, family, -1);
    }

    @Override
    public void openGroupInfo(GroupChat groupChat) {
        open(GroupMembersActivity.class, groupChat, -1);
    }

    @Override
    public void openTopPage() {
        notInBuild("top page");
    }

    @Override
    public void openRedPacket(RedPacket redPacket) {
        // RedPacketHelper needs an activity; without a current one the packet is not opened.
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            new RedPacketHelper(activity).open(redPacket);
        }
    }

    @Override
    public void openEditProfile() {
        // Opened for its result under EDIT_INFO, while openUserInfo opens the same screen with a
        // user and asks for no result.
        open(EditInfoActivity.class, null, BaseConst.RequestCode.EDIT_INFO);
    }

    @Override
    public void openUserInfo(User user) {
        open(EditInfoActivity.class, user, -1);
    }

    @Override
    public void openVoiceRecord() {
        open(AudioTagActivity.class, null, BaseConst.RequestCode.EDIT_AUDIO_TAG);
    }

    @Override
    public void openNickName(UserOptionP option, String nickname) {
        // Writes the nickname into the caller's option, so the nickname screen gets the current
        // name inside it.
        option.setNickname(nickname);
        open(NickNameActivity.class, option, BaseConst.RequestCode.EDIT_NICKNAME);
    }

    @Override
    public void openMonologue(String monologue) {
        open(MonologueActivity.class, monologue, BaseConst.RequestCode.EDIT_MONOLOGUE);
    }

    @Override
    public void openOccupation() {
        open(OccupationActivity.class, null, BaseConst.RequestCode.EDIT_OCCUPATION);
    }

    @Override
    public void openGenericEdit() {
        open(TagActivity.class, null, BaseConst.RequestCode.EDIT_TAGS);
    }

    /** The screen of the way the user verifies (VerifyApiHelper), given that way as its param. */
    @Override
    public void openVerify() {
        // ALI_FACE_VERIFY picks the face verification screen; any other type, null included, picks
        // the general real-name screen, and both get the type string as param.
        String type = VerifyApiHelper.getInstance().getVerifyType();
        open(BaseConst.RealnameAuthType.ALI_FACE_VERIFY.equals(type) ? AliRealNameAuthActivity.class : RealNameAuthenticationActivity.class, type, -1);
    }

    @Override
    public void openAvatarAuth() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public void openRealPersonAuth() {
        open(LivingCertifActivity.class, null, -1);
    }

    @Override
    public void openVideoGoddess() {
        open(VideoGoddessActivity.class, null, -1);
    }

    @Override
    public void openGoddessSetting() {
        open(GoddessSettingActivity.class, null, -1);
    }

    @Override
    public void openVideoDating() {
        open(P2pVideoActivity.class, null, -1);
    }

    @Override
    public void openAlbumPreview(AlbumParam param) {
        open(PicturePreviewActivity.class, param, BaseConst.RequestCode.PREVIEW_IMAGE);
    }

    @Override
    public void openAlbum() {
        open(MyAlbumActivity.class, null, BaseConst.RequestCode.EDIT_ALBUM);
    }

    @Override
    public void openCoverVideo() {
        open(CoverVideoActivity.class, null, -1);
    }

    @Override
    public void openVideo(VideoForm form) {
        open(FullScreenPlayActivity.class, form, -1);
    }

    @Override
    public void openAccostTextEditor() {
        // The accost, fast words and greeting editors all open the same screen with the same
        // request code SELECT_COMMONWORDS, so onActivityResult cannot tell them apart by code
        // alone.
        open(CommondWordsActivity.class, null, BaseConst.RequestCode.SELECT_COMMONWORDS);
    }

    @Override
    public void openFastWords() {
        open(CommondWordsActivity.class, null, BaseConst.RequestCode.SELECT_COMMONWORDS);
    }

    @Override
    public void openGreetingEditor() {
        open(CommondWordsActivity.class, null, BaseConst.RequestCode.SELECT_COMMONWORDS);
    }

    @Override
    public void openReport(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        openReport(form);
    }

    @Override
    public void openReport(UserForm form) {
        open(ReportActivity.class, form, -1);
    }

    /** The app's screens by their addresses. */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();
    /** The param a screen of an address is opened with (its tab); else the address's family_id or user_id, if any. */
    private static final Map<String, String> PARAMS = new HashMap<>();

    static {
        // Filled once when the class loads; an address absent here makes openAppScreen return
        // false and open nothing.
        SCREENS.put(BaseConst.Scheme.APP_USERS_SETTING, MySettingActivity.class);
        SCREENS.put(BaseConst.Scheme.USERS_BIND_MOBILE, BindMobileActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS_BLACKS, BlackListActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ADOLESCENT_MODEL, TeenagersStatusActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_USERS_FEE_SET, FeeSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_USERS_NOBLE_SETTING, NobleSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_NOTIFY_PERMISSION_SETTING, NotificationSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_MEET_PERMISSION_SETTING, PermissionSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ADVISES, FeedBackActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ABOUT_US, AboutMeActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_GROUPS_LIST, GroupChatListActivity.class);
        // the group is entered first (AppController keeps it as "groupChat")
        SCREENS.put(BaseConst.Scheme.APP_GROUPS_ENTER, GroupChatActivity.class);
        // Three friend addresses share RelationshipActivity; PARAMS below gives each one the tab
        // it opens on.
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS_FOLLOW, RelationshipActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS_FANS, RelationshipActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS, RelationshipActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_GUARDS, GuardActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS_INTIMATE, SelectFriendListActivity.class);
        // The family screens have no PARAMS entry, so they take their id from the address's
        // family_id query parameter.
        SCREENS.put(BaseConst.Scheme.APP_FAMILY_DETAIL, FamilyDetailActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FAMILY_TAB, FamilyListPageActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FAMILY_CREATE, CreateFamilyActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FAMILY_AUTH_LIST, FamilyApplyActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_USERS_FEEDS, MineDynamicActivity.class);
        // A fixed param wins over query parameters, so a user_id on these three addresses is
        // ignored.
        PARAMS.put(BaseConst.Scheme.APP_FIRENDS_FOLLOW, "follow_fragment");
        PARAMS.put(BaseConst.Scheme.APP_FIRENDS_FANS, "fans_fragment");
        PARAMS.put(BaseConst.Scheme.APP_FIRENDS, "friends_fragment");
    }

    @Override
    public boolean openAppScreen(String url) {
        // The address is the URL up to its first '?'; e.g. "a/b?family_id=7" gives "a/b", which
        // must equal a key exactly.
        String address = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        Class<?> screen = SCREENS.get(address);
        if (screen != null) {
            Uri uri = Uri.parse(url);
            // The param is the address's PARAMS entry if it has one; else family_id when the URL
            // carries it; else user_id, which is null when absent. For "a/b?family_id=7&user_id=3"
            // it is "7"; for "a/b?user_id=3" it is "3".
            open(screen, PARAMS.containsKey(address) ? PARAMS.get(address) : uri.getQueryParameter(uri.getQueryParameter("family_id") != null ? "family_id" : "user_id"), -1);
        }
        // True whenever the address matched a screen, even if open() found no current activity and
        // started nothing; false means no screen matched.
        return screen != null;
    }

    @Override
    public void openHome() {
        // The home tab is asked for by passing the page name "home" as the param.
        openPage("home");
    }

    @Override
    public void openPage(String page) {
        open(MainActivity.class, page, -1);
    }

    @Override
    public void openTeenagersMode() {
        open(TeenagersActivity.class, null, -1);
    }

    @Override
    public void openTeenagersPassword(Serializable state) {
        open(TeenagersPasswordActivity.class, state, -1);
    }

    @Override
    public void openFamily(String familyId) {
        open(FamilyDetailActivity.class, familyId, -1);
    }

    @Override
    public void openFamilyDetail(Family family) {
        // Only the id is passed on, as a decimal string.
        openFamily(String.valueOf(family.getId()));
    }

    /** The members screen takes the family; its id is what it pages by. */
    @Override
    public void openFamilyMembers(String familyId) {
        Family family = new Family();
        // familyId must be a decimal int; anything else, null included, makes parseInt throw
        // NumberFormatException.
        family.setId(Integer.parseInt(familyId));
        open(FamilyMembersActivity.class, family, -1);
    }

    @Override
    public void openFamilyEdit(Family family, int requestCode) {
        // The caller's requestCode is used as given; a negative one opens without asking for a
        // result.
        open(FamilyUpdateActivity.class, family, requestCode);
    }

    @Override
    public void openFamilyApplyList(String familyId) {
        open(FamilyApplyActivity.class, familyId, -1);
    }

    @Override
    public void openMyDynamics() {
        open(MineDynamicActivity.class, null, -1);
    }

    @Override
    public void openDynamics(UserForm userForm) {
        open(UserDynamicActivity.class, userForm, -1);
    }

    /** Opens a screen of the app on top with its param (extra "param"); a request code >= 0 asks for its result. */
    private static void open(Class<?> screen, Serializable param, int requestCode) {
        // Screens are started from the current activity, which is also the one that receives any
        // result; with none, the call is dropped silently.
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The param goes under BaseActivity.PARAM even when it is null.
        Intent intent = new Intent(activity, screen).putExtra(BaseActivity.PARAM, param);
        // Zero counts as a valid request code; only negatives, -1 by convention here, open
        // plainly.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** A screen that another part of the app brings; until then the tap does nothing. */
    private static void notInBuild(String screen) {
        // Logs the screen name at info level; nothing is shown to the user.
        MLog.i("AppFunctionRouterImpl", "no screen yet: " + screen);
    }
}
