// Stand-in for Monkey's random module.
package com.RenveRex.Flappadiddle;

import java.util.Random;

class bb_random{
    static final Random g_Seed=new Random();
    /** A float from t_low up to, but not including, t_high. */
    public static float g_Rnd2(float t_low,float t_high){
        return t_low+(t_high-t_low)*g_Seed.nextFloat();
    }
}
