/*
 * Runs the game on Android. A Handler on the main Looper calls run() as the update loop from
 * onResume until onPause, so updates, drawing and input events all share one thread. Each pass
 * calls p_OnUpdate and invalidates the view, whose onDraw hands its canvas to bb_agaw before
 * p_OnRender. Touch, key and joystick events go to bb_agaw's input setters, with touches scaled to
 * the virtual screen.
 */
package com.RenveRex.Flappadiddle;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The start: creates the game, runs one update a frame at the game's update rate while the
 * activity is in front, renders through its view, and passes touch, keys and controller sticks
 * to bb_agaw. An update that throws Monkey's Error (the menu's Quit) ends the activity.
 */
public class GameActivity extends Activity implements Runnable{
    c_MyGame m_game;
    View m_view;
    final Handler m_handler=new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle t_state){
        super.onCreate(t_state);
        bb_agaw.g_Context=this;
        m_view=new View(this){
            @Override
            protected void onDraw(Canvas t_canvas){
                bb_agaw.g_Canvas=t_canvas;
                m_game.p_OnRender();
            }
            @Override
            public boolean onTouchEvent(MotionEvent t_e){
                int t_act=t_e.getActionMasked();
                for(int t_n=0;t_n<t_e.getPointerCount();t_n=t_n+1){
                    // ACTION_UP and ACTION_CANCEL lift every pointer, while ACTION_POINTER_UP
                    // lifts only the pointer at the action index; every other pointer is reported
                    // as still down.
                    boolean t_up=t_act==MotionEvent.ACTION_UP || t_act==MotionEvent.ACTION_CANCEL || t_act==MotionEvent.ACTION_POINTER_UP && t_n==t_e.getActionIndex();
                    // View pixels are mapped to the virtual screen, e.g. x 960 in a 1920-wide view
                    // becomes 480 when g_jscrw is 960.
                    bb_agaw.g_SetTouch(t_e.getPointerId(t_n),t_up?0:1,t_e.getX(t_n)*bb_agaw.g_jscrw/getWidth(),t_e.getY(t_n)*bb_agaw.g_jscrh/getHeight());
                }
                return true;
            }
        };
        setContentView(m_view);
        m_game=new c_MyGame().m_MyGame_new();
        m_game.p_OnCreate();
    }
    @Override
    protected void onResume(){
        super.onResume();
        m_game.p_OnResume();
        m_handler.post(this);
    }
    @Override
    protected void onPause(){
        // Removing the pending run stops updates while the activity is hidden; onResume posts it
        // again.
        m_handler.removeCallbacks(this);
        super.onPause();
    }
    @Override
    public void run(){
        try{
            m_game.p_OnUpdate();
        }catch(bb_std_lang.c_Error t_quit){
            finish();
            return;
        }
        m_view.invalidate();
        // The delay uses integer division, so a rate of 60 waits 16 ms after each update's own
        // time.
        m_handler.postDelayed(this,1000/bb_app.g_UpdateRate);
    }
    @Override
    public boolean onKeyDown(int t_code,KeyEvent t_e){
        bb_agaw.g_SetKey(t_code,true,t_e.getUnicodeChar());
        // Returning true without calling the superclass keeps every key, back included, away from
        // Activity's default handling and for the game alone.
        return true;
    }
    @Override
    public boolean onKeyUp(int t_code,KeyEvent t_e){
        bb_agaw.g_SetKey(t_code,false,0);
        return true;
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent t_e){
        if((t_e.getSource()&InputDevice.SOURCE_JOYSTICK)!=InputDevice.SOURCE_JOYSTICK){
            return super.onGenericMotionEvent(t_e);
        }
        // Only the X axis is read, and bb_agaw gives each device id its own slot.
        bb_agaw.g_SetJoy(t_e.getDeviceId(),t_e.getAxisValue(MotionEvent.AXIS_X));
        return true;
    }
}
