package com.midalio.android.fate_it.o;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具类
 * 提供详细时间和相对时间两种格式
 * 
 * 功能：
 * 1. formatDetailedTime：详细模式，显示具体时分秒
 * 2. formatRelativeTime：相对模式，更简洁的显示
 * 
 * 时间规则：
 * - 1分钟内：显示"刚刚"（仅相对模式）
 * - 今天：显示"HH:mm"或"HH:mm:ss"
 * - 昨天：显示"昨天 HH:mm"或"昨天 HH:mm:ss"
 * - 更早：显示完整日期时间"yyyy-MM-dd HH:mm:ss"
 */
public class TimeFormatter {
    /**
     * 格式化详细时间
     * 与formatRelativeTime基本相同，但更注重具体的时分秒显示
     * 
     * @param milliseconds 毫秒时间戳
     * @return 格式化后的时间字符串
     */
    public static String formatDetailedTime(long milliseconds) {
        // 获取当前时间
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        Date findDate = new Date(milliseconds);
        
        // 计算时间差（秒）
        long interval = (now / 1000) - (milliseconds / 1000);
        
        // interval is whole seconds between now and the timestamp, each truncated separately. More
        // than 1 and up to 2 days ago counts as yesterday when it falls on the day before today.
        if (interval > 24 * 60 * 60 && interval <= 24 * 60 * 60 * 2
                && new Date(now - 24 * 60 * 60 * 1000L).getDate() == findDate.getDate()) {
            return "昨天 " + new SimpleDateFormat("HH:mm:ss").format(findDate);
        } else if (interval <= 24 * 60 * 60) {
            // 今天的消息
            if (nowDate.getDate() == findDate.getDate()) {
                return new SimpleDateFormat("HH:mm:ss").format(findDate);
            } else if (nowDate.getDate() != findDate.getDate()) {
                return "昨天 " + new SimpleDateFormat("HH:mm:ss").format(findDate);
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(findDate);
    }

    /**
     * 格式化相对时间
     * 根据时间与当前时间的差距，显示不同的格式
     * 
     * @param milliseconds 毫秒时间戳
     * @return 格式化后的时间字符串
     */
    public static String formatRelativeTime(long milliseconds) {
        // 获取当前时间
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        Date findDate = new Date(milliseconds);
        
        // 计算时间差（秒）
        long interval = (now / 1000) - (milliseconds / 1000);
        
        // This uses the same day rules as formatDetailedTime, but without seconds.
        if (interval > 24 * 60 * 60 && interval <= 24 * 60 * 60 * 2
                && new Date(now - 24 * 60 * 60 * 1000L).getDate() == findDate.getDate()) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(findDate);
        } else if (interval <= 24 * 60 * 60) {
            // 今天的消息
            if (nowDate.getDate() == findDate.getDate()) {
                // For example, 45 seconds ago on the same day gives 刚刚. 90 seconds ago gives
                // HH:mm.
                if (interval <= 60) {
                    return "刚刚";
                } else {
                    return new SimpleDateFormat("HH:mm").format(findDate);
                }
            } else if (nowDate.getDate() != findDate.getDate()) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(findDate);
            }
        }
        // Anything over 2 days old, or not matched above, gets the full date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(findDate);
    }
}
