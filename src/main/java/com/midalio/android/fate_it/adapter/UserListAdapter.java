/*
 * Shows UserInfo rows in a RecyclerView, and each row can open a profile or send a greeting. The
 * adapter owns its users list, filled by setUsers, addUsers and clearUsers, and each of these
 * notifies a full data change. UserViewHolder caches its views once, and bind fills them and
 * remembers the user so that click listeners read it later. Those listeners call back into
 * openUserInfo and sayHi. A VIP level of zero leads to an upgrade dialog instead of a greeting,
 * and also instead of a profile when type is 1.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.ui.custom.ShapeFactory;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DensityUtils;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the value 1 changes behaviour: it makes opening a profile require a VIP level above
     * zero.
     */
    private int type = 0;

    private Context context;

    public UserListAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    /**
     * True only when UserManager reports a VIP level above zero.
     */
    private boolean isLoggedIn() {
        return UserManager.getInstance().getVip() > 0;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        private ImageView avatar;

        /**
         * 昵称
         */
        private TextView nicknameText;

        private TextView vipBadge;

        private ImageView crownIcon;

        private LinearLayout sayHiLayout;

        private ImageView editIcon;

        private TextView ageText;

        private TextView heightText;

        private TextView sayHiText;

        private TextView tagText;

        private TextView statusText;

        private TextView sayHiLabel;

        /**
         * The user last bound to this holder. The item click listener, set once in bindViews,
         * reads it at click time so it acts on the current row.
         */
        private UserInfo user;

        private LinearLayout tagLayout;

        private LinearLayout infoLayout;

        private TextView distanceText;

        private ImageView onlineIcon;

        private TextView timeText;

        public UserViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Styles the greeting button from the is_sayHi flag: 1 gets the same look as
         * applyDefaultStyle, and any other value gets the alternative look.
         */
        private void applyStyle(UserInfo userInfo) {
            if (userInfo.is_sayHi() == 1) {
                sayHiLayout.setBackgroundResource(R.drawable.aw);
                sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.h9));
                sayHiLabel.setTextColor(sayHiLabel.getResources().getColor(R.color.cu));
            } else {
                sayHiLayout.setBackgroundResource(R.drawable.ax);
                sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.hg));
                sayHiLabel.setTextColor(sayHiLabel.getResources().getColor(R.color.d2));
            }
        }

        /**
         * Same styling as the is_sayHi == 1 branch of applyStyle, applied at the moment of a tap.
         */
        private void applyDefaultStyle() {
            sayHiLayout.setBackgroundResource(R.drawable.aw);
            sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.h9));
            sayHiLabel.setTextColor(sayHiLabel.getResources().getColor(R.color.cu));
        }

        /**
         * Runs once per holder from the constructor. It caches views and hides the crown and the
         * pt view, which bind never shows again.
         */
        public View bindViews(View itemView) {
            avatar = itemView.findViewById(R.id.pu);
            nicknameText = itemView.findViewById(R.id.a88);
            vipBadge = itemView.findViewById(R.id.a8b);

            crownIcon = itemView.findViewById(R.id.ms);

            statusText = itemView.findViewById(R.id.a_d);

            crownIcon.setVisibility(View.GONE);

            ageText = itemView.findViewById(R.id.a84);
            heightText = itemView.findViewById(R.id.a87);

            TextView vText = itemView.findViewById(R.id.a85);

            tagText = itemView.findViewById(R.id.a8a);

            distanceText = itemView.findViewById(R.id.a86);

            timeText = itemView.findViewById(R.id.a8j);
            sayHiLayout = itemView.findViewById(R.id.sp);

            sayHiText = itemView.findViewById(R.id.a89);

            tagLayout = itemView.findViewById(R.id.so);

            infoLayout = itemView.findViewById(R.id.w2);

            onlineIcon = itemView.findViewById(R.id.ps);

            sayHiLabel = itemView.findViewById(R.id.a8_);

            itemView.findViewById(R.id.pt).setVisibility(View.GONE);

            // Set once per holder and reads the user field when tapped, so it always uses the user
            // from the latest bind.
            itemView.setOnClickListener(v -> {
                getOuter().openUserInfo(v, user);
            });
            return itemView;
        }

        public void bind(UserInfo user, int i) {
            // Stored first so the listeners, which run later, act on this row's user.
            this.user = user;

            String avatar = user.getAvatar();

            // An empty avatar URL shows the default image on a recycled row.
            if (!TextUtils.isEmpty(avatar)) {
                RequestCreator requestCreator = Picasso.get().load(avatar);
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.error(R.drawable.t8);
                requestCreator.into(this.avatar);
            } else {
                // Cancelling first stops an in-flight load for a previous row from landing after
                // the default image is set.
                Picasso.get().cancelRequest(this.avatar);
                this.avatar.setImageResource(R.drawable.t8);
            }
            nicknameText.setText(user.getNickname());

            vipBadge.setVisibility(View.GONE);

            tagText.setSelected(true);
            ageText.setText(user.getAge() + "岁");
            heightText.setText(user.getHeight() + "cm");
            String des = user.getTagList();
            // Padding is reset on every bind because the empty-tags branch below adds top padding
            // and holders are reused.
            infoLayout.setPadding(0, 0, 0, 0);
            // Only gender "2" shows the status label, but the label is still styled for other
            // genders while hidden.
            if ("2".equals(user.getGender())) {
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
            // isBusy 1 gives the busy text and a rectangle with a one-dp stroke and corner in the
            // ay and ax colours. Any other value gives the idle text with the co and cn colours.
            if (user.getIsBusy() == 1) {
                statusText.setText("忙碌中");
                ShapeFactory.ShapeBuilder shapeBuilder = ShapeFactory.ShapeBuilder.create();
                shapeBuilder.setShape(GradientDrawable.RECTANGLE);
                shapeBuilder.setStroke(ScreenUtils.dpToPxScreen(this.avatar.getContext(), 1f), this.avatar.getContext().getResources().getColor(R.color.ay));
                shapeBuilder.setSolidColor(this.avatar.getContext().getResources().getColor(R.color.ax));
                shapeBuilder.setCornerRadius(ScreenUtils.dpToPxScreen(this.avatar.getContext(), 1f));
                shapeBuilder.applyTo(statusText);

            } else {
                statusText.setText("空闲中");
                ShapeFactory.ShapeBuilder shapeBuilder = ShapeFactory.ShapeBuilder.create();
                shapeBuilder.setShape(GradientDrawable.RECTANGLE);
                shapeBuilder.setStroke(ScreenUtils.dpToPxScreen(this.avatar.getContext(), 1f), this.avatar.getContext().getResources().getColor(R.color.co));
                shapeBuilder.setSolidColor(this.avatar.getContext().getResources().getColor(R.color.cn));
                shapeBuilder.setCornerRadius(ScreenUtils.dpToPxScreen(this.avatar.getContext(), 1f));
                shapeBuilder.applyTo(statusText);

            }
            // No tags hides the tag row and adds 8 dp of top padding to the info row in its place.
            if (TextUtils.isEmpty(des)) {
                infoLayout.setPadding(0, DensityUtils.dpToPx(infoLayout.getContext(), 8), 0, 0);
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
            }
            tagText.setText(user.getTagList());

            distanceText.setVisibility(View.GONE);

            onlineIcon.setVisibility(View.GONE);

            timeText.setText(user.getTimeDes());

            // VIP users see the time instead of the say-hi button
            if (UserManager.getInstance().getVip() != 0) {
                sayHiLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
                sayHiLayout.setVisibility(View.VISIBLE);
            }

            // Replaced on each bind and captures this bind's user. A VIP level of zero shows the
            // upgrade dialog, and an already greeted user is ignored. Otherwise the button is
            // restyled at once, and sayHi sets the flag and sends the greeting.
            sayHiLayout.setOnClickListener(v -> {
                if (!isLoggedIn()) {
                    showVipDialog(context, "");
                    return;
                }
                if (user.is_sayHi() == 1) return;
                applyDefaultStyle();
                getOuter().sayHi(v, user);

            });

            // Applied last, so the style reflects this user's is_sayHi after every other view is
            // set.
            applyStyle(this.user);
        }

        final UserListAdapter getOuter() {
            return UserListAdapter.this;
        }
    }

    /**
     * Owned by the adapter: setUsers and addUsers copy elements in, but getUsers hands out this
     * live list, so outside edits need a notify call to show.
     */
    private List<UserInfo> users = new ArrayList<>();


    /**
     * Sets is_sayHi before the request, and the callbacks never reset it, so later taps are
     * ignored whatever the outcome. getUid must parse as a long, or parseLong throws
     * NumberFormatException.
     */
    private void sayHi(View v, UserInfo user) {
        user.setIs_sayHi(1);
        ChatManager.getInstance().sayHiToUser(Long.parseLong(user.getUid()), "", new ChatCallback());
    }

    /**
     * Uses the clicked view's context to start UserInfoActivity with the uid and nickname extras.
     */
    private void openUserInfo(View v, UserInfo user) {
        Context context = v.getContext();
        if (type == 1 && !isLoggedIn()) {
            showVipDialog(context, "");
            return;
        }
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", user.getUid());
        intent.putExtra("nickname", user.getNickname());
        context.startActivity(intent);
    }

    /**
     * Only shows a short toast for failure or success and does not touch any row.
     */
    class ChatCallback extends ChatManager.ChatMessageCallback {

        @Override
        public void onError(ChatMessage message, int code, String body) {
            ToastHelper.showShortText("打招呼失败");
        }

        @Override
        public void onSuccess(ChatMessageResponse response) {
            ToastHelper.showShortText("打招呼成功");
        }


    }

    /**
     * A null list is skipped but a change is still notified. Items are appended, so duplicates are
     * kept.
     */
    public void addUsers(List<UserInfo> users) {
        if (users != null) {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    public int getUserCount() {
        return getItemCount();
    }


    public List<UserInfo> getUsers() {
        return users;
    }

    /**
     * Contents are copied rather than the list kept. Passing this adapter's own list from getUsers
     * leaves it empty, because it is cleared before the copy.
     */
    public void setUsers(List<UserInfo> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the common config's VIP notice when it is not null, otherwise the accost text. The
     * positive button opens MyYCoinActivity with from set to true and then dismisses; the negative
     * button has no listener.
     */
    public void showVipDialog(Context context, String accost) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(ViewUtils.getCommonConfig().getVipnotice() != null ? ViewUtils.getCommonConfig().getVipnotice() : accost);
        builder.setNegativeButton("继续转转", null);
        builder.setPositiveButton("华丽升级", (dialog, which) -> {
            Intent mIntent = new Intent(context, MyYCoinActivity.class);
            mIntent.putExtra("from", true);
            context.startActivity(mIntent);
            dialog.dismiss();
        });
        builder.build().show();
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        userViewHolder.bind(users.get(position), position);
    }

    /**
     * Every row uses the same layout and holder type, so the cast in onBindViewHolder always
     * holds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fo, parent, false);
        return new UserViewHolder(view);
    }
}
