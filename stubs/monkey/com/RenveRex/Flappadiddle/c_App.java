// Stand-in for the Monkey mojo runtime's App class: the base of the game class. GameActivity
// plays the host's part and calls these hooks; the game overrides them.
package com.RenveRex.Flappadiddle;

class c_App{
    public final c_App m_App_new(){
        return this;
    }
    public int p_OnCreate(){
        return 0;
    }
    public int p_OnUpdate(){
        return 0;
    }
    public int p_OnRender(){
        return 0;
    }
    public int p_OnResume(){
        return 0;
    }
}
