// Stand-in for the Monkey mojo runtime's app module: the update rate GameActivity runs at, and
// the clock.
package com.RenveRex.Flappadiddle;

import android.os.SystemClock;

class bb_app{
    static int g_UpdateRate=60;
    static final long g_Start=SystemClock.uptimeMillis();
    public static int g_SetUpdateRate(int t_hertz){
        g_UpdateRate=t_hertz;
        return 0;
    }
    public static int g_Millisecs(){
        return (int)(SystemClock.uptimeMillis()-g_Start);
    }
}
