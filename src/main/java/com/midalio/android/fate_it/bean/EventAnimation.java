/*
 * Pairs an animation type code, meant to be one of the three constants below, with an int
 * position. The constructor sets both, and nothing checks that the type is one of those codes.
 */
package com.midalio.android.fate_it.bean;

public class EventAnimation {
    public static final int ANIMATION_ELOPE = 1;//私奔动画
    public static final int ANIMATION_KICK = 2;//踢人动画
    public static final int ANIMATION_ELOPE_OVER = 3;//私奔动画结束

    private int animationType;
    /**
     * The position is stored as given, with no bound checked against any list.
     */
    private int postion;

    public EventAnimation(int animationType, int postion) {
        this.animationType = animationType;
        this.postion = postion;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getPostion() {
        return postion;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
