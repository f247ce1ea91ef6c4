/*
 * Started service that counts study seconds for one lesson and uploads them through
 * StudyTimePresenter. onStartCommand reads lessonId, studyId and studyType from the intent,
 * registers on EventBus and starts a one-second TimerTask that reschedules itself while studying
 * is true. Each tick adds to unsavedSeconds and every saveInterval ticks posts a save event on the
 * bus. A play-time update event stores playTime and uploads the pending seconds, resetting the
 * counter. A stop event stops at once, or with seconds pending posts one more save event and stops
 * when the presenter reports saved or failed.
 */
package com.galrenex.system.training.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.data.AppComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseLessonsStudyTimeService extends Service implements StudyTimeView {

    private int lessonId = 0;
    private int studyId = 0;
    private String studyType = "";
    /**
     * Written by the main-thread event handlers and read on the Timer thread in onTimerTick.
     */
    private volatile boolean studying = false;
    /**
     * Ticks per save event; with 5, a save event is posted every fifth counted second.
     */
    private int saveInterval = 5;
    /**
     * Set only when a stop arrives with seconds pending; the next presenter callback then ends the
     * service.
     */
    private boolean stopRequested = false;
    private int playTime = 0;
    private Timer timer;
    private TimerTask timerTask;
    private StudyTimePresenter studyTimePresenter;
    private int tickCount = 0;//计时秒数，满 saveInterval 次发送保存事件
    /**
     * Incremented on the Timer thread and read-and-reset on the main thread in uploadStudyTime,
     * hence atomic.
     */
    private final AtomicInteger unsavedSeconds = new AtomicInteger();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onStartCommand.
        EventBus.getDefault().unregister(this);

        cancelTimer();
        if (studyTimePresenter != null) {
            studyTimePresenter.detachView();
        }

        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) return;
        int code = eventCenter.getEventCode();
        switch (code) {
            case 23041901://开始计时
                // startTimer cancels any running task first, so a repeated start still leaves one
                // timer.
                studying = true;
                startTimer();
                break;
            case 23041902://暂停计时
                // The next tick sees false and does not reschedule, so the timer chain ends;
                // tickCount is kept for a later start.
                studying = false;
                break;
            case 23041903: //停止计时
                // Pending seconds are flushed through one more save event before stopping.
                if (unsavedSeconds.get() > 0) {
                    stopRequested = true;
                    postSaveEvent();
                } else {
                    stopTimerAndSelf();
                }
                studying = false;
                break;
            case 2024092701: //更新视频播放时间
                HashMap<String, Object> hashMap = eventCenter.getData();
                if (hashMap != null) {
                    if (hashMap.get("playTime") != null) {
                        // The cast needs an Integer value in the map.
                        playTime = (int) hashMap.get("playTime");
                    }
                }
                // Runs even without a playTime entry, sending the last stored value.
                uploadStudyTime();
                break;

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run again for another startService call; the guard avoids registering
        // twice, while ids and the timer are reset.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        lessonId = intent.getIntExtra("lessonId", 0);
        studyId = intent.getIntExtra("studyId", 0);
        studyType = intent.getStringExtra("studyType");
        studying = true;
        startTimer();
        // If the system kills the service, it is restarted with the last intent, so the extras are
        // read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypeList) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypeList) {

    }

    @Override
    public void hideLoading() {

    }

    private void postSaveEvent() {
        EventBus.getDefault().post(new EventCenter(20240927));
    }

    /**
     * Locks the service, the same lock the task's run block takes.
     */
    private synchronized void startTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CourseLessonsStudyTimeService.this) {
                    // A task that fires after being replaced or cancelled finds a different
                    // timerTask and does nothing.
                    if (timerTask == this) {
                        onTimerTick();
                    }
                }
            }
        };
        // One-shot one-second delay; the repetition comes from onTimerTick calling startTimer,
        // which makes a new Timer each second.
        timer.schedule(timerTask, 1000L);
    }

    private void uploadStudyTime() {
        // Created on first upload and attached with this service as its view.
        if (studyTimePresenter == null) {
            AppComponent appComponent = ((FrameApplication) getApplication()).getAppComponent();
            studyTimePresenter = new StudyTimePresenter(appComponent.getRepository(), appComponent.getUtil());
            studyTimePresenter.attachView(this);
        }
        // The seconds counted since the last upload: the save event's answer arrives on the main
        // thread after tickCount has already started the next interval.
        studyTimePresenter.updateStudyTime(studyId, studyType, lessonId, unsavedSeconds.getAndSet(0), playTime);
    }

    // 每秒计数一次，计时中则继续下一次计时
    private void onTimerTick() {
        // Runs under the service lock, so the nested synchronized startTimer call re-enters it
        // without blocking.
        if (studying) {
            tickCount++;
            unsavedSeconds.incrementAndGet();
            if (tickCount == saveInterval) {
                postSaveEvent();
                tickCount = 0;
            }
            startTimer();
        }
    }


    private void stopTimerAndSelf() {
        cancelTimer();
        stopSelf();
    }

    /**
     * Shared by startTimer and the stop path; both timer and task are nulled so a late run sees no
     * match.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onStudyTimeSaved() {
        // Periodic saves leave the service running; only a pending stop ends it, and a failed
        // upload ends it the same way.
        if (stopRequested) {
            stopTimerAndSelf();
        }
    }

    @Override
    public void onStudyTimeFailed(String msg) {
        if (stopRequested) {
            stopTimerAndSelf();
        }
    }
}
