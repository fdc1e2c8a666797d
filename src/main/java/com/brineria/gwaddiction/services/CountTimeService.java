/*
 * Enforces a daily play window for restricted accounts. start() takes a server Unix time in
 * seconds and works out how many milliseconds remain in the window, counted in GMT+8. If time
 * remains it runs a once-per-second Timer task; if not, it shows the deny popup at once. All state
 * is static and shared, so the process holds one countdown. Each tick adds the wall-clock time
 * since lastTicks to timeTicks, shows a countdown popup in the last ten minutes and shows the deny
 * popup when the allowance is used up. onPause and onResume bracket activity pauses, and onResume
 * acts only after onPause has set the status to Paused.
 */
package com.brineria.gwaddiction.services;

import android.content.Context;
import android.util.Log;

import com.brineria.gwaddiction.AntiAddictionPlatform;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CountTimeService {
    /**
     * Stop is set by stop(), Start while a tick task is scheduled, and Paused between onPause and
     * onResume.
     */
    public enum e_TimerStatus {
        Stop,
        Start,
        Paused
    }

    /**
     * Null until the first timer starts, so onPause and onResume do nothing before then.
     */
    private static e_TimerStatus timerStatus;

    // 可以游玩的日子
    private static int[] childPlayableDay = new int[]{5, 6, 7};
    // 允许游戏时间的从几点开始
    private static int childStartHour = 20;
    // 允许游戏时间的时长,以小时为单位
    private static int childPlayHours = 1;
    // 在游戏中时间的计时,渐增
    private static volatile long timeTicks = 0;
    // 上一次计时的时间点
    private static long lastTicks = 0;
    // 记录允许游戏的时长
    private static volatile long timeLeftMilliseconds = 0;

    /**
     * Guards the one-time popup in the last-minute branch; stop() and every initTimer() reset it
     * to false.
     */
    private static boolean countPop = false;
    // Timer tasks
    private static Timer timer = null;
    private static TimerTask timerTask;


    /**
     * Converts server seconds to milliseconds, e.g. 1,700,000,000 s becomes a Date at
     * 1,700,000,000,000 ms.
     */
    public static Date readUnixTimestamp(long time) {
        return new Date(time * 1000);
    }

    public static void start(long srvTime) {

        Date serverTime = readUnixTimestamp(srvTime);
        Calendar cal1 = Calendar.getInstance();

        // The zone is set before setTime so that the hour fields below are read in GMT+8 whatever
        // the device zone is; start hour 20 means 20:00 in GMT+8.
        cal1.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        cal1.setTime(serverTime);
        // Moves the calendar to 20:00:00 on the server's day, which is the start of the window.
        cal1.set(Calendar.HOUR_OF_DAY, childStartHour);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        // childPlayableDay counts Monday as 1 and Sunday as 7; Calendar counts Sunday as 1.
        int weekDay = (cal1.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        boolean playableDay = false;
        for (int day : childPlayableDay) {
            playableDay |= day == weekDay;
        }

        Date startTimePoint = cal1.getTime();
        // The end is start plus childPlayHours, so 21:00:00 with one hour.
        cal1.add(Calendar.HOUR_OF_DAY, childPlayHours);
        Date endTimePoint = cal1.getTime();

        // Both ends are inclusive. At 20:40:00 on a playable day the remaining time is 1,200,000 ms;
        // outside the window or on another day it is 0.
        if (playableDay && startTimePoint.getTime() <= serverTime.getTime() && endTimePoint.getTime() >= serverTime.getTime()) {
            timeLeftMilliseconds = endTimePoint.getTime() - serverTime.getTime();
        } else {
            timeLeftMilliseconds = 0;
        }

        // A request made exactly at 21:00:00 leaves 0 and is denied; a positive value starts
        // counting from zero.
        if (timeLeftMilliseconds > 0) {
            timeTicks = 0;
            lastTicks = System.currentTimeMillis();
            startTimer();
        } else {
            AntiAddictionPlatform.dismissCountTimePop(false);
            AntiAddictionPlatform.showDenyPopup();
            stop();
        }
    }

    public static void stop() {
        endTimer();
        timerStatus = e_TimerStatus.Stop;
        timeTicks = 0;
        countPop = false;
    }

    private static void startTimer() {
        initTimer();
    }

    /**
     * Cancelling and then purging removes the dead task from the timer's queue; the Timer thread
     * itself stays alive and initTimer reuses it.
     */
    private static void endTimer() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastTicks marks the moment of the pause so that onResume can measure the time away.
     */
    public static void onPause() {
        if (timerStatus == e_TimerStatus.Start) {
            lastTicks = System.currentTimeMillis();
            timerStatus = e_TimerStatus.Paused;
            endTimer();
        }
    }

    public static void onResume() {
        if (timerStatus == e_TimerStatus.Paused) {
            // Paused at T and resumed at T+30,000 ms makes timeTicks grow by 30,000, so time spent
            // away still uses up the allowance.
            long d = System.currentTimeMillis() - lastTicks;
            timeTicks += d;
            lastTicks = System.currentTimeMillis();
            timerStatus = e_TimerStatus.Start;
            startTimer();
        }
    }

    private static void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        countPop = false;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Rounded to the nearest second: 599,400 ms left gives 599.4, which rounds to
                    // 599.
                    int secondsLeft = Math.round((timeLeftMilliseconds - timeTicks) / 1000f);
                    // Expiry is checked first, then the ten-minute mark of 600,000 ms, so once
                    // time is up no countdown popup is shown.
                    if (timeTicks >= timeLeftMilliseconds) {
                        AntiAddictionPlatform.dismissCountTimePop(false);
                        AntiAddictionPlatform.showDenyPopup();
                        stop();
                        return;
                    } else if (timeLeftMilliseconds - timeTicks <= 600000) {
                        // 弹出倒数窗口
                        AntiAddictionPlatform.showCountTimePop(secondsLeft);
                    } else if (timeLeftMilliseconds <= 60000) {
                        // 最后一分钟记录倒数,窗口只弹出一次
                        Log.d("CountTimeService", "还剩 " + secondsLeft + "秒");

                        if (!countPop) {
                            AntiAddictionPlatform.showCountTimePop(secondsLeft);
                            countPop = true;
                        }
                    }
                    // Elapsed time is added after the checks, so the first run at delay 0 still
                    // sees timeTicks as 0.
                    long d = System.currentTimeMillis() - lastTicks;
                    timeTicks += d;
                    lastTicks = System.currentTimeMillis();

                } catch (Exception e) {
                    Log.e("CountTimeService", "timer tick failed", e);
                }
            }
        };
        timerStatus = e_TimerStatus.Start;
        // The first run is immediate and the period is 1000 ms. Runs happen on the Timer's own
        // thread, so the popup calls are made from there.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Application context taken from the platform's current activity.
     */
    private static Context getContext() {
        return AntiAddictionPlatform.getActivity().getApplicationContext();
    }
}
