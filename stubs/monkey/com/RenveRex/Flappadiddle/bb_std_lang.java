// Stand-in for the Monkey language's Java runtime: the string helpers, constants and Error that
// the translated code calls.
package com.RenveRex.Flappadiddle;

class bb_std_lang{
    static final double D2R=Math.PI/180.0;
    /** What Monkey's Error throws; GameActivity ends itself when an update throws it. */
    static class c_Error extends RuntimeException{
        c_Error(String t_msg){
            super(t_msg);
        }
    }
    public static String replace(String t_str,String t_find,String t_rep){
        return t_str.replace(t_find,t_rep);
    }
    public static int length(String[] t_arr){
        return t_arr.length;
    }
    /** Monkey's Split: every field is kept, empty ones included, so "a{b{" gives "a", "b", "". */
    public static String[] split(String t_str,String t_sep){
        return t_str.split(java.util.regex.Pattern.quote(t_sep),-1);
    }
    public static int error(String t_msg){
        throw new c_Error(t_msg);
    }
}
