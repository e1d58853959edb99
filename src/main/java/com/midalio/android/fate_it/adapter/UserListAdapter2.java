/*
 * Shows users in a RecyclerView, each row with avatar, gender icon, nickname, busy or idle status,
 * age, height, distance and tags. The adapter owns its list: setUsers copies the given users into
 * it and clearUsers empties it, and both then call notifyDataSetChanged. UserManager's vip value
 * decides what each row offers: a non-zero value shows an online label, and zero shows a greeting
 * button. Tapping the greeting button restyles the row as greeted at once. It then calls
 * sendGreeting, which marks the UserInfo as greeted and asks ChatManager to greet that user's uid.
 */
package com.midalio.android.fate_it.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.midalio.android.fate_it.ui.custom.ShapeFactory;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DensityUtils;
import com.midalio.android.fate_it.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: callers' users are copied in and their lists are never stored.
     */
    private List<UserInfo> users = new ArrayList();
    /**
     * Uses AdapterView's listener signature; row clicks pass a null parent and an id of 0.
     */
    private AdapterView.OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fo, parent, false);
        return new UserViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        viewHolder.bindView(users.get(position), position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setUsers(List<UserInfo> users) {

        // A null argument keeps the current rows, but the adapter is still notified.
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void clearUsers() {
        this.users.clear();
        notifyDataSetChanged();
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views plus the last bound UserInfo, which the greeting click reads.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView badge;
        private TextView statusText;
        private ImageView genderIcon;
        private TextView ageText;
        private TextView heightText;
        private TextView distanceText;
        private TextView tagsText;
        private TextView onlineText;
        private LinearLayout tagsContainer;
        private LinearLayout padLayout;
        private LinearLayout sayHiLayout;
        private TextView sayHiText;
        private TextView sayHiSubText;
        private LinearLayout callLayout;
        /**
         * Replaced on every bind, so the click listener, set only once in findViews, acts on the
         * row's current user.
         */
        private UserInfo user;

        public UserViewHolder(View view, ViewGroup parent) {
            super(view);
            findViews(view);
        }

        /**
         * 更新打招呼状态
         */
        private void updateSayHiState(UserInfo userInfo) {
            // An is_sayHi of 1 means already greeted and gives the same look that resetSayHiState
            // applies; any other value restores the ungreeted colours.
            if (userInfo.is_sayHi() == 1) {
                sayHiLayout.setBackgroundResource(R.drawable.aw);
                sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.h9));
                sayHiSubText.setTextColor(sayHiSubText.getResources().getColor(R.color.cu));
            } else {
                sayHiLayout.setBackgroundResource(R.drawable.ax);
                sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.hg));
                sayHiSubText.setTextColor(sayHiSubText.getResources().getColor(R.color.d2));
            }
        }

        /**
         * 重置打招呼状态（用于发送后立即更新UI）
         */
        private void resetSayHiState() {
            // Applies the greeted styling without reading the user's flag, so the row changes
            // before the request is sent.
            sayHiLayout.setBackgroundResource(R.drawable.aw);
            sayHiText.setTextColor(sayHiText.getResources().getColor(R.color.h9));
            sayHiSubText.setTextColor(sayHiSubText.getResources().getColor(R.color.cu));
        }

        public View findViews(View view) {

            avatar = view.findViewById(R.id.pu);
            nickname = view.findViewById(R.id.a88);
            badge = view.findViewById(R.id.a8b);
            statusText = view.findViewById(R.id.a_d);
            genderIcon = view.findViewById(R.id.ms);
            ageText = view.findViewById(R.id.a84);
            heightText = view.findViewById(R.id.a87);
            TextView unitText = view.findViewById(R.id.a85);
            tagsText = view.findViewById(R.id.a8a);
            distanceText = view.findViewById(R.id.a86);
            onlineText = view.findViewById(R.id.a8j);
            tagsContainer = view.findViewById(R.id.so);
            padLayout = view.findViewById(R.id.w2);
            // Hidden from the start; bindView shows it only when the vip value is non-zero.
            onlineText.setVisibility(View.GONE);

            sayHiLayout = view.findViewById(R.id.sp);
            sayHiText = view.findViewById(R.id.a89);
            sayHiSubText = view.findViewById(R.id.a8_);
            ImageView closeIcon = view.findViewById(R.id.ps);
            callLayout = view.findViewById(R.id.sn);
            view.findViewById(R.id.pt).setVisibility(View.GONE);

            // Attached once per holder rather than on each bind; it reads the user field when
            // clicked.
            sayHiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 立即更新UI为已打招呼状态
                    resetSayHiState();
                    sendGreeting(v, user);
                }
            });

            return view;
        }

        public void bindView(UserInfo user, int position) {

            this.user = user;

            String uri = user.getAvatar();
            // An empty URL cancels any earlier request for this reused view and shows t8, which is
            // also the error image.
            if (!TextUtils.isEmpty(uri)) {
                RequestCreator creator =
                        Picasso.get().load(uri);
                creator.config(Bitmap.Config.RGB_565);
                creator.error(R.drawable.t8);
                creator.into(avatar);
            } else {
                Picasso.get().cancelRequest(avatar);
                avatar.setImageResource(R.drawable.t8);
            }

            // Gender "2" picks sv and shows the status label; any other value, null included,
            // picks sx and hides the label.
            if ("2".equals(user.getGender()) == true) {
                genderIcon.setImageResource(R.drawable.sv);
            } else {
                genderIcon.setImageResource(R.drawable.sx);
            }

            nickname.setText(user.getNickname());
            tagsText.setSelected(true);

            badge.setVisibility(View.GONE);

            if ("2".equals(user.getGender())) {
                if (statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                }
            } else {
                if (statusText != null) {
                    statusText.setVisibility(View.GONE);
                }
            }

            // Busy gets stroke colour ay and fill ax, idle gets co and cn; both draw shape 0 with
            // a 1dp stroke and a 1dp radius.
            if (user.getIsBusy() == 1) {
                if (statusText != null) {
                    statusText.setText("忙碌中");
                    ShapeFactory.ShapeBuilder builder =
                            ShapeFactory.ShapeBuilder.create();
                    builder.setShape(0);
                    builder.setStroke(
                            ScreenUtils.dpToPxScreen(avatar.getContext(), 1),
                            avatar.getContext().getResources().getColor(R.color.ay));
                    builder.setSolidColor(avatar.getContext().getResources().getColor(R.color.ax));
                    builder.setRadius(ScreenUtils.dpToPxScreen(avatar.getContext(), 1));
                    builder.applyTo(statusText);
                }
            } else {
                if (statusText != null) {
                    statusText.setText("空闲中");
                    ShapeFactory.ShapeBuilder builder =
                            ShapeFactory.ShapeBuilder.create();
                    builder.setShape(0);
                    builder.setStroke(
                            ScreenUtils.dpToPxScreen(avatar.getContext(), 1),
                            avatar.getContext().getResources().getColor(R.color.co));
                    builder.setSolidColor(avatar.getContext().getResources().getColor(R.color.cn));
                    builder.setRadius(ScreenUtils.dpToPxScreen(avatar.getContext(), 1));
                    builder.applyTo(statusText);
                }
            }

            // An age string of "3" is shown as "23岁"; any other value, null included, is shown as
            // given followed by 岁.
            ageText.setText("3".equals(user.getAge()) ? "23岁" : user.getAge() + "岁");
            heightText.setText(user.getHeight() + "cm");

            // The distance must be a numeric string, because Float.parseFloat throws on null or
            // other text; the labels below read it as kilometres.
            float distance = Float.parseFloat(user.getDistance());
            double dis = distance;
            // For example, 0.03 shows "50米内", 0.5 shows "500m", 2.5 shows "2.5km", and 12.7 is cut
            // down to "12km".
            if (dis <= 0.05) {
                distanceText.setText("50米内");
            } else {
                if (dis < 1 && dis > 0.05) {
                    int ds = (int) (distance * 1000);
                    distanceText.setText(ds + "m");
                } else {
                    if (distance >= 1 && distance < 10) {
                        distanceText.setText(distance + "km");
                    } else {
                        int disInt = (int) distance;
                        distanceText.setText(disInt + "km");
                    }
                }


            }

            onlineText.setText("在线");

            String tags = user.getTagList();

            // Padding is reset before the empty check, so a reused row doesn't keep the 8dp top
            // padding set for an earlier user with no tags.
            padLayout.setPadding(0, 0, 0, 0);
            if (TextUtils.isEmpty(tags)) {
                padLayout.setPadding(0, DensityUtils.dpToPx(padLayout.getContext(), 8), 0, 0);
                tagsContainer.setVisibility(View.GONE);
            } else {
                tagsContainer.setVisibility(View.VISIBLE);
            }

            tagsText.setText(user.getTagList());

            // callLayout stays hidden in both branches; only the online label and the greeting
            // button switch.
            if (UserManager.getInstance().getVip() != 0) {
                sayHiLayout.setVisibility(View.GONE);
                onlineText.setVisibility(View.VISIBLE);
                callLayout.setVisibility(View.GONE);
            } else {
                callLayout.setVisibility(View.GONE);
                onlineText.setVisibility(View.GONE);
                sayHiLayout.setVisibility(View.VISIBLE);
            }

            // Runs on every bind, so the greeting button's colours match this user's flag even
            // when the holder is reused.
            updateSayHiState(user);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(null, itemView, position,
                            0);
                }
            });
        }
    }

    private void sendGreeting(View view, UserInfo userInfo) {

        // The flag is set on the shared UserInfo before the request, so a later rebind shows the
        // greeted style whatever the request returns.
        userInfo.setIs_sayHi(1);

        // The uid must parse as a long, or Long.parseLong throws. The second argument is passed as
        // an empty string, and onError does nothing, so a failure shows no message.
        ChatManager.getInstance().sayHiToUser(
                Long.parseLong(userInfo.getUid()),
                "",
                new ChatManager.ChatMessageCallback() {

                    @Override
                    public void onSuccess(ChatMessageResponse response) {
                        ToastHelper.showShortText("打招呼成功");
                    }

                    @Override
                    public void onError(ChatMessage message, int errorType,
                            String msg) {
                    }
                });
    }
}
