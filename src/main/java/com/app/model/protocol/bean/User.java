package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A user as the server gives it; the signed-in user is kept by BaseRuntimeData.
 */
public class User extends BaseProtocol {
    private int id;
    private String nickname;
    /** 1 man, 0 woman, -1 not chosen yet */
    private int sex = -1;
    private String age;
    private String age_text;
    private String avatar_url;
    private String invitation_code;
    /** Where a just signed-in user has to go first, e.g. "app://users/complete_profile". */
    private String redirect_url;
    /** The session id, in the login answer only. */
    private String sid;
    private boolean follow_feed_remind;
    private int new_feed_notice_num;
    private int new_follow_me_num;
    private int menu_waring_status;
    /** A remark the signed-in user gave this user; shown instead of the nickname. */
    private String remark;
    private String monologue;
    private String occupation;
    private String city_name;
    private String location_text;
    private String height_text;
    private String weight_text;
    private String physique;
    private String attractive_part;
    private String income;
    private String education;
    private String marriage;
    /** Tag groups (each may be empty). */
    private UserTag personal_tags;
    private UserTag sports;
    private UserTag musics;
    private UserTag foots;
    private UserTag movies;
    private UserTag books;
    private UserTag tours;
    /** The signed-in user follows this user. */
    private boolean following;
    /** The signed-in user has blocked this user. */
    private boolean blacking;
    /** The voice intro. */
    private String audio_url;
    /** Its length in seconds. */
    private int audio_duration;
    /** -1 none, 0 in review, 1 passed, 2 refused. */
    private int audio_status;
    private String audio_status_text;
    private int audio_like_num;
    /** The signed-in user likes the voice intro. */
    private boolean is_like_audio;
    private List<Album> albums;
    /** Of the album, the avatar, the cover video and real-person verification: -1 not done, 0 in review, 1 done, 2 refused. */
    private int album_status;
    private String album_status_text;
    private int avatar_status;
    private int cover_status;
    private String cover_status_text;
    /** The cover video and its preview picture. */
    private String cover_url;
    private String cover_preview_url;
    private int real_person_status;
    private String real_person_status_text;
    private String real_person_auth_text;
    /** -1 not applied, 0 in review, 1 a video goddess, 2 refused. */
    private int video_goddess_status;
    private String video_goddess_status_text;
    private String video_goddess_tips;
    private String video_dating_price_text;
    private String video_dating_score;
    /** Do not disturb: 1 on, 0 off. */
    private int disturb_status;
    /** Free chat cards left. */
    private int free_chat_num;
    /** Why the account is sealed (account_status 1). */
    private String status_text;
    private int account_status;
    private String super_number;
    private String praise_num;
    private Level fortune_level_info;
    private Level charm_level_info;
    private Family family;
    private GuardInfo guard_info;
    private boolean hidden_my_guard;
    private Mount mount_info;
    private TaskGuide task_guide;
    private TagInfo tag;
    private TagInfo room_tag;
    private TagInfo supper_star_tag;
    private TagInfo id_tag;
    private List<TagInfo> week_rank_tags;
    private List<Gift> user_gifts;
    private String nameplate_url;
    private String noble_icon_url;
    private String sub_noble_icon_url;
    private String noble_client_url;
    private String live_level_text;
    private int live_status;
    private boolean guide_ring;
    /** Rewards waiting for completing the avatar, album, voice and base profile. */
    private String sub_avatar_title;
    private String sub_album_title;
    private String sub_audio_title;
    private String sub_base_profile_title;
    /** Privacy: the charm value and the gifts are hidden from others (the guards: hidden_my_guard). */
    private boolean hidden_fraction;
    private boolean hidden_gift;
    /** In a chat with this user: the input's hint, the assistant's tip, the intimacy, the newest post, whether to suggest following, whether to hide the call menu. */
    private String chat_placeholder;
    private ChatAssistantMenu chat_assistant_menu;
    private IntimacyInfo intimacy_info;
    private UserDynamic newest_feed;
    private boolean guide_follow;
    private boolean hidden_dialog_icon;
    /** In a family or group chat: muted, the role (1 patriarch, 2 elder, 3 member); the noble's frame, a king, the live level. */
    private boolean forbidden;
    private int role;
    private String noble_frame_url;
    private boolean king;
    private Level live_level_info;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_text() {
        return age_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSid() {
        return sid;
    }

    public boolean isFollow_feed_remind() {
        return follow_feed_remind;
    }

    public int getNew_feed_notice_num() {
        return new_feed_notice_num;
    }

    public int getNew_follow_me_num() {
        return new_follow_me_num;
    }

    public void setNew_follow_me_num(int new_follow_me_num) {
        this.new_follow_me_num = new_follow_me_num;
    }

    public int getMenu_waring_status() {
        return menu_waring_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getLocation_text() {
        return location_text;
    }

    public String getHeight_text() {
        return height_text;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public String getPhysique() {
        return physique;
    }

    public String getAttractive_part() {
        return attractive_part;
    }

    public String getIncome() {
        return income;
    }

    public String getEducation() {
        return education;
    }

    public String getMarriage() {
        return marriage;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public UserTag getSports() {
        return sports;
    }

    public UserTag getMusics() {
        return musics;
    }

    public UserTag getFoots() {
        return foots;
    }

    public UserTag getMovies() {
        return movies;
    }

    public UserTag getBooks() {
        return books;
    }

    public UserTag getTours() {
        return tours;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public int getAudio_like_num() {
        return audio_like_num;
    }

    public void setAudio_like_num(int audio_like_num) {
        this.audio_like_num = audio_like_num;
    }

    public boolean isIs_like_audio() {
        return is_like_audio;
    }

    public void setIs_like_audio(boolean is_like_audio) {
        this.is_like_audio = is_like_audio;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public int getAlbum_status() {
        return album_status;
    }

    public String getAlbum_status_text() {
        return album_status_text;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getCover_status() {
        return cover_status;
    }

    public String getCover_status_text() {
        return cover_status_text;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public String getReal_person_auth_text() {
        return real_person_auth_text;
    }

    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public String getVideo_goddess_status_text() {
        return video_goddess_status_text;
    }

    public String getVideo_goddess_tips() {
        return video_goddess_tips;
    }

    public String getVideo_dating_price_text() {
        return video_dating_price_text;
    }

    public String getVideo_dating_score() {
        return video_dating_score;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getSuper_number() {
        return super_number;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public Level getCharm_level_info() {
        return charm_level_info;
    }

    public Family getFamily() {
        return family;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public boolean isHiddenFraction() {
        return hidden_fraction;
    }

    public boolean isHiddenGift() {
        return hidden_gift;
    }

    public boolean isHiddenMyGuard() {
        return hidden_my_guard;
    }

    public Mount getMount_info() {
        return mount_info;
    }

    public TaskGuide getTask_guide() {
        return task_guide;
    }

    public TagInfo getTag() {
        return tag;
    }

    public TagInfo getRoom_tag() {
        return room_tag;
    }

    public TagInfo getSupper_star_tag() {
        return supper_star_tag;
    }

    public TagInfo getId_tag() {
        return id_tag;
    }

    public List<TagInfo> getWeek_rank_tags() {
        return week_rank_tags;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public String getNoble_client_url() {
        return noble_client_url;
    }

    public String getLive_level_text() {
        return live_level_text;
    }

    public int getLive_status() {
        return live_status;
    }

    public boolean isGuide_ring() {
        return guide_ring;
    }

    public String getSub_avatar_title() {
        return sub_avatar_title;
    }

    public String getSub_album_title() {
        return sub_album_title;
    }

    public String getSub_audio_title() {
        return sub_audio_title;
    }

    public String getSub_base_profile_title() {
        return sub_base_profile_title;
    }

    /** The remark when there is one, else the nickname. */
    public String getShowName() {
        return remark == null || remark.isEmpty() ? nickname : remark;
    }

    public boolean isMan() {
        return sex == 1;
    }

    public boolean isNoble() {
        return noble_icon_url != null && !noble_icon_url.isEmpty();
    }

    /** The account is sealed. */
    public boolean isSealAccount() {
        return account_status == 1;
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    public ChatAssistantMenu getChat_assistant_menu() {
        return chat_assistant_menu;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public void setIntimacy_info(IntimacyInfo intimacy_info) {
        this.intimacy_info = intimacy_info;
    }

    public UserDynamic getNewest_feed() {
        return newest_feed;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public boolean isHidden_dialog_icon() {
        return hidden_dialog_icon;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public boolean isPatriarch() {
        return role == 1;
    }

    public boolean isElder() {
        return role == 2;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    /** A noble (the icon tells it) or not; not clears the icon. */
    public void setNoble(boolean noble) {
        if (!noble) {
            noble_icon_url = null;
        }
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    /** The highest noble rank. */
    public boolean isKing() {
        return king;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }
}
