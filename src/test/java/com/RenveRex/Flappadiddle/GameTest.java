/*
 * Drives the real game activity under Robolectric on a fixed 960 by 540 landscape screen. Time
 * passes as 16 ms frames on the paused main looper, and input arrives as dispatched key and touch
 * events. Subclass tests call toMenu or start first: it resets the static state in bb_agaw, builds
 * the activity and keeps it in m_ctl and m_act, which the input helpers need. texts and at read
 * bb_agaw.g_Shown, the sprites of the last finished frame, so they see only frames that have
 * already run.
 */
package com.RenveRex.Flappadiddle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs GameActivity as a player would: frames pass on the main looper, input comes as real events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers="w960dp-h540dp-land-mdpi")
public abstract class GameTest{
    ActivityController<GameActivity> m_ctl;
    GameActivity m_act;

    /** The framework's state as a new process has it; the tests share one. */
    static void freshProcess(){
        // Static fields outlive an activity, so without this reset a test would inherit the
        // previous test's menu positions, held keys, web queue and send latch.
        java.util.Arrays.fill(bb_agaw.g_AGAW_MenuPos,0);
        java.util.Arrays.fill(bb_agaw.g_KeyDown,false);
        java.util.Arrays.fill(bb_agaw.g_TouchDown,0);
        java.util.Arrays.fill(bb_agaw.g_JoyX,0.0f);
        java.util.Arrays.fill(bb_agaw.g_AGAW_OnName,"");
        java.util.Arrays.fill(bb_agaw.g_AGAW_OnScore,0);
        bb_agaw.g_ControlMethod=0;
        bb_agaw.g_AGAW_OnlineBoard=0;
        bb_agaw.g_AGAW_WebQueue=0;
        bb_agaw.g_AGAW_CanSend=1;
        bb_agaw.g_AGAW_NameEdit=null;
        bb_asyncevent.g_Done.clear();
    }
    GameActivity start(){
        // The stand-in device plays every sound file as one second of audio.
        ShadowMediaPlayer.setMediaInfoProvider(t_source->new ShadowMediaPlayer.MediaInfo(1000,0));
        // setup() takes the activity through create, start and resume until it is visible, so
        // m_view has a size by the time touch scales by it.
        m_ctl=Robolectric.buildActivity(GameActivity.class).setup();
        m_act=m_ctl.get();
        return m_act;
    }
    /** Starts the game and waits out the loading screen. */
    void toMenu(){
        freshProcess();
        start();
        frames(70);
    }
    void frames(int t_n){
        // idleFor moves the paused looper's clock forward and runs every message due in that span;
        // 70 frames is 1120 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L*t_n));
    }
    void key(int t_code,boolean t_down){
        m_act.dispatchKeyEvent(new KeyEvent(t_down?KeyEvent.ACTION_DOWN:KeyEvent.ACTION_UP,t_code));
    }
    void press(int t_code){
        key(t_code,true);
        // Two frames with the key down let the game see it held before it is released, so one
        // press takes 4 frames, or 64 ms.
        frames(2);
        key(t_code,false);
        frames(2);
    }
    void touch(int t_action,float t_x,float t_y){
        View t_v=m_act.m_view;
        // Positions are given in game units of g_jscrw by g_jscrh and scaled to view pixels; if
        // the view were twice g_jscrw wide, x 240 would be sent as pixel 480.
        t_v.dispatchTouchEvent(MotionEvent.obtain(0,0,t_action,t_x*t_v.getWidth()/bb_agaw.g_jscrw,t_y*t_v.getHeight()/bb_agaw.g_jscrh,0));
    }
    void tap(float t_x,float t_y){
        touch(MotionEvent.ACTION_DOWN,t_x,t_y);
        frames(2);
        touch(MotionEvent.ACTION_UP,t_x,t_y);
        frames(2);
    }
    /** The texts of the last finished frame. */
    List<String> texts(){
        List<String> t_out=new ArrayList<String>();
        for(bb_agaw.c_Sprite t_s : bb_agaw.g_Shown){
            // Only kind 3 sprites are collected, since those carry the m_txt strings the tests
            // compare.
            if(t_s.m_kind==3){
                t_out.add(t_s.m_txt);
            }
        }
        return t_out;
    }
    /** Where the last frame drew a text: its left edge and its centre line. */
    float[] at(String t_txt){
        for(bb_agaw.c_Sprite t_s : bb_agaw.g_Shown){
            if(t_s.m_kind==3 && t_s.m_txt.equals(t_txt)){
                // The returned point is 4 right of and 8 above the stored position, so a text
                // stored at (100, 200) is tapped at (104, 192).
                return new float[]{t_s.m_v[0]+4.0f,t_s.m_v[1]-8.0f};
            }
        }
        // The failure message lists every text that was drawn, so a misspelt or missing label
        // shows at once.
        throw new AssertionError("not drawn: "+t_txt+" in "+texts());
    }
    void tapText(String t_txt){
        float[] t_p=at(t_txt);
        tap(t_p[0],t_p[1]);
    }
}
