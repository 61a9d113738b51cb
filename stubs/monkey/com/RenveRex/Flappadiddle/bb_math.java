// Stand-in for Monkey's math module.
package com.RenveRex.Flappadiddle;

class bb_math{
    public static float g_Abs2(float t_x){
        return Math.abs(t_x);
    }
}
