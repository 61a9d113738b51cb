/*
 * Runs a platform game, with a loading screen, menus and an online score board, on the shared
 * state in bb_agaw. p_OnUpdate is the frame loop: while g_AGAW_Loader is above zero it steps
 * p_LoadScreen, then it routes on g_AGAW_OptCred and g_AGAW_GameMode to the menus (mode 0),
 * p_GotoMenu (1), p_Game (10) or p_GotoGame (11). Level state lives in the float arrays g_plr and
 * g_grid; p_GotoGame and p_GetLev fill them and p_Game reads and changes them each frame. Scores
 * go out as an HTTP GET through p_SendScores and p_GetURL, and the reply comes back through
 * p_OnHttpRequestComplete into p_ManageOnline. g_AGAW_CanSend gates sending: a send clears it, and
 * a reply, a resume or a forced send sets it again.
 */
package com.RenveRex.Flappadiddle;

class c_MyGame extends c_App implements c_IOnHttpRequestComplete{
    /**
     * The request most recently sent by p_GetURL. p_OnHttpRequestComplete compares finished
     * requests against it by reference, so only the newest reply updates g_AGAW_WebQueue and
     * g_AGAW_WebReceived.
     */
    c_HttpRequest m_get_req;
    /**
     * Chains to the base App constructor and starts with no request pending. It returns this so
     * that creation and setup fit in one expression.
     */
    public final c_MyGame m_MyGame_new() {
        super.m_App_new();
        m_get_req=null;
        return this;
    }
    /**
     * Sends t_Send appended to t_URL as a GET request, with this object as the completion
     * listener, and always returns 0. When t_JaySafe is 1, each listed punctuation character and
     * the space are first swapped for a five-character token. No token contains a replaced
     * character, so a later replacement cannot damage an earlier token. Any other t_JaySafe value
     * sends the text unchanged.
     */
    public final int p_GetURL(String t_URL,String t_Send,int t_JaySafe) {
        if(t_JaySafe==1){
            // Encode special characters as *!X!* tokens before appending them to the URL
            t_Send=bb_std_lang.replace(t_Send,"&","*!A!*");
            t_Send=bb_std_lang.replace(t_Send,"\\","*!B!*");
            t_Send=bb_std_lang.replace(t_Send,"'","*!C!*");
            t_Send=bb_std_lang.replace(t_Send,"`","*!D!*");
            t_Send=bb_std_lang.replace(t_Send,"\"","*!E!*");
            t_Send=bb_std_lang.replace(t_Send,"/","*!F!*");
            t_Send=bb_std_lang.replace(t_Send,">","*!G!*");
            t_Send=bb_std_lang.replace(t_Send,"#","*!H!*");
            t_Send=bb_std_lang.replace(t_Send,"^","*!I!*");
            t_Send=bb_std_lang.replace(t_Send,"{","*!J!*");
            t_Send=bb_std_lang.replace(t_Send,"}","*!K!*");
            t_Send=bb_std_lang.replace(t_Send,"<","*!L!*");
            t_Send=bb_std_lang.replace(t_Send,"|","*!M!*");
            t_Send=bb_std_lang.replace(t_Send,"%","*!P!*");
            t_Send=bb_std_lang.replace(t_Send,"?","*!Q!*");
            t_Send=bb_std_lang.replace(t_Send,"+","*!R!*");
            t_Send=bb_std_lang.replace(t_Send,"$","*!S!*");
            t_Send=bb_std_lang.replace(t_Send,",","*!T!*");
            t_Send=bb_std_lang.replace(t_Send," ","*!U!*");
        }
        // The request is kept in m_get_req so that the completion handler can tell this reply
        // apart from older ones still in flight.
        m_get_req=new c_HttpRequest().m_HttpRequest_new2("GET",t_URL+t_Send,this);
        m_get_req.p_Send();
        // Queue state 1 with a placeholder text marks a request in flight. p_OnHttpRequestComplete
        // moves the state to 2 and stores the reply text in its place.
        bb_agaw.g_AGAW_WebQueue=1;
        bb_agaw.g_AGAW_WebReceived="N/A";
        return 0;
    }
    /**
     * Builds one score record, scrambles it with g_Scramble and sends it through p_GetURL. It
     * returns 0 in every case. Nothing is sent unless names are allowed, g_AGAW_CanSend is 1 and
     * the player has changed the default name text, which ends in three spaces. t_special is
     * written into the header, and only a value of 0 adds the per-level scores.
     */
    public final int p_SendScores(int t_special) {
        if(bb_agaw.g_AGAW_AllowName!=0 && bb_agaw.g_AGAW_CanSend==1){
            if(bb_agaw.g_MyName().compareTo("Enter Name   ")!=0){
                // Cleared before the send, so later calls do nothing until a reply, p_OnResume or
                // the forced-send path in p_OnUpdate sets it back to 1.
                bb_agaw.g_AGAW_CanSend=0;
                // A { follows every field, so the joined record reads field{field{...{. Each
                // number is padded to four digits through g_Right; for example, game number 520
                // goes out as 0520.
                c_StringStack t_buf=new c_StringStack().m_StringStack_new2();
                t_buf.p_Push4(bb_agaw.g_MyUserID());
                t_buf.p_Push4("{");
                t_buf.p_Push4(bb_agaw.g_MyName());
                t_buf.p_Push4("{");
                t_buf.p_Push4(bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameNum),4));
                t_buf.p_Push4("{");
                t_buf.p_Push4(bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameVersion),4));
                t_buf.p_Push4("{");
                t_buf.p_Push4(bb_agaw.g_Right("0000"+String.valueOf(t_special),4));
                t_buf.p_Push4("{");
                // Board m+1 starts at index (m+1)*20 in g_AGAW_Score. Slot 0 holds its best score
                // and slot 10 the value p_GotoMenu saves beside it, so with three levels the
                // indices read are 20, 30, 40, 50, 60 and 70.
                if(t_special==0){
                    for(int t_m=0;t_m<=bb_agaw.g_AGAW_Levels-1;t_m=t_m+1){
                        t_buf.p_Push4(String.valueOf(bb_agaw.g_AGAW_Score[(t_m+1)*20+0]));
                        t_buf.p_Push4("{");
                        t_buf.p_Push4(String.valueOf(bb_agaw.g_AGAW_Score[(t_m+1)*20+10]));
                        t_buf.p_Push4("{");
                    }
                }
                // A fixed closing field ends the record. Join with an empty separator leaves the
                // braces as the only delimiters.
                t_buf.p_Push4("AGAW{");
                String t_send=t_buf.p_Join("");
                t_send=bb_agaw.g_Scramble(t_send);
                // The padded game number also goes in the query. The scrambled record follows
                // Score=, and p_GetURL token-encodes it because t_JaySafe is 1.
                String t_url="http://scores.example/Scores.php?Game="+bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameNum),4)+"&Score=";
                p_GetURL(t_url,t_send,1);
            }
        }
        return 0;
    }
    /**
     * Configures the game once at start-up and returns 0. Setting g_AGAW_Loader to 1 and
     * g_AGAW_GameMode to 0 makes p_OnUpdate run the loading steps first and then the main menu.
     */
    @Override
    public final int p_OnCreate() {
        bb_agaw.g_SetGameNumber(520);
        bb_agaw.g_SetKeyword("SCORE_KEYWORD_PLACEHOLDER");
        bb_agaw.g_AllowName(1);
        bb_agaw.g_ShowQuitButton(0);
        bb_agaw.g_SetOUYA(0);
        bb_agaw.g_AllowMouseAnalogue(1);
        bb_agaw.g_MixControls(1);
        bb_agaw.g_SetOUYA(1);
        bb_app.g_SetUpdateRate(60);
        bb_agaw.g_SetCLSCol(0,0,0,1.0f);
        bb_agaw.g_ResetDraw();
        bb_agaw.g_AGAW_Loader=1;
        bb_agaw.g_AGAW_GameMode=0;
        bb_agaw.g_Load();
        bb_agaw.g_LockKeys();
        // Menu state starts on the top-level list (MenuPos[0]=1), with entry 1, Normal,
        // highlighted in the difficulty list (MenuPos[2]). MenuPos[5] is the offset of the
        // diagonal panels in p_MainMenu, which lowers it by 32 a frame; from jscrw-32 on an 800 px
        // wide screen it reaches 0 after 24 frames.
        bb_agaw.g_AGAW_MenuPos[0]=1;
        bb_agaw.g_AGAW_MenuPos[2]=1;
        bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_jscrw-32;
        bb_agaw.g_AGAW_OptCred=0;
        bb_agaw.g_FlushGame(1,1,1);
        bb_agaw.g_DefaultCredits();
        bb_agaw.g_AddCredit("","","","","");
        // Enables all ten joystick slots, 0 to 9.
        for(int t_n=0;t_n<=9;t_n=t_n+1){
            bb_agaw.g_Joy_Disable[t_n]=0;
        }
        // This start-up send only happens if g_AGAW_CanSend is already 1 here. The forced-send
        // flag is then cleared, so p_OnUpdate does not send again on the first frame.
        p_SendScores(0);
        bb_agaw.g_AGAW_ForceSend=0;
        return 0;
    }
    /**
     * Re-enables score sending when the app resumes, so a send that never received a reply does
     * not block later sends.
     */
    @Override
    public final int p_OnResume() {
        bb_agaw.g_AGAW_CanSend=1;
        return 0;
    }
    /**
     * Delegates all drawing to g_RenderWorld and returns 0.
     */
    @Override
    public final int p_OnRender() {
        bb_agaw.g_RenderWorld();
        return 0;
    }
    /**
     * Performs one loading step per call, chosen by g_AGAW_Loader, then advances the counter and
     * draws the loading screen. Steps 1 and 2 load the font, sound 96 and the 1024-frame tile
     * sheet in slot 95. Step 5 plays sound 96, and steps 30 to 47 each load one image or sound.
     * Once the counter passes 60 it is set to 0, which ends loading in p_OnUpdate. Starting from
     * 1, that takes 61 calls, about one second at the 60 Hz set in p_OnCreate.
     */
    public final int p_LoadScreen() {
        if(bb_agaw.g_AGAW_Loader==1){
            bb_agaw.g_SetSet(100,1);
            bb_agaw.g_LoadFont(99,"bandwidth");
            bb_agaw.g_LoadSFX(96,-1);
        }else{
            if(bb_agaw.g_AGAW_Loader==2){
                bb_agaw.g_LoadImg(95,"AGAWLogo",32,32,1024);
                bb_agaw.g_LoadSFX(96,-1);
            }else{
                if(bb_agaw.g_AGAW_Loader==5){
                    bb_agaw.g_PlaySFX(96,-1.0f,1.0f,0.0f);
                }else{
                    if(bb_agaw.g_AGAW_Loader==30){
                        bb_agaw.g_LoadImg(96,"AGAWLogo",1024,1024,1);
                        bb_agaw.g_LoadSFX(98,-1);
                    }else{
                        if(bb_agaw.g_AGAW_Loader==31){
                            bb_agaw.g_LoadImg(70,"part-shapefull",32,32,16);
                            bb_agaw.g_LoadSFX(99,-1);
                        }else{
                            if(bb_agaw.g_AGAW_Loader==32){
                                bb_agaw.g_LoadImg(71,"parts_shape",32,32,16);
                                bb_agaw.g_LoadSFX(99,-1);
                            }else{
                                if(bb_agaw.g_AGAW_Loader==33){
                                    bb_agaw.g_LoadImg(72,"parts_smoke",32,32,16);
                                    bb_agaw.g_LoadSFX(99,-1);
                                }else{
                                    if(bb_agaw.g_AGAW_Loader==34){
                                        bb_agaw.g_LoadImg(73,"parts_cluster",32,32,16);
                                        bb_agaw.g_LoadSFX(99,-1);
                                    }else{
                                        if(bb_agaw.g_AGAW_Loader==35){
                                            bb_agaw.g_LoadImg(74,"parts_stars",32,32,16);
                                        }else{
                                            if(bb_agaw.g_AGAW_Loader==36){
                                                bb_agaw.g_LoadImg(80,"Buttons",64,64,16);
                                            }else{
                                                if(bb_agaw.g_AGAW_Loader==37){
                                                    bb_agaw.g_LoadImg(90,"icons",128,128,16);
                                                }else{
                                                    if(bb_agaw.g_AGAW_Loader==38){
                                                        bb_agaw.g_LoadImg(91,"circle",256,256,4);
                                                    }else{
                                                        if(bb_agaw.g_AGAW_Loader==39){
                                                            bb_agaw.g_LoadImg(69,"logo",1024,512,1);
                                                        }else{
                                                            if(bb_agaw.g_AGAW_Loader==40){
                                                                bb_agaw.g_LoadImg(68,"menu",1024,1024,4);
                                                            }else{
                                                                if(bb_agaw.g_AGAW_Loader==41){
                                                                    bb_agaw.g_LoadImg(81,"options",68,68,49);
                                                                }else{
                                                                    if(bb_agaw.g_AGAW_Loader==42){
                                                                        bb_agaw.g_LoadImg(82,"scoreboard",256,256,1);
                                                                    }else{
                                                                        if(bb_agaw.g_AGAW_Loader==43){
                                                                            bb_agaw.g_LoadImg(1,"gfx",20,20,36);
                                                                        }else{
                                                                            if(bb_agaw.g_AGAW_Loader==44){
                                                                                bb_agaw.g_LoadSFX(1,-1);
                                                                            }else{
                                                                                if(bb_agaw.g_AGAW_Loader==45){
                                                                                    bb_agaw.g_LoadSFX(2,-1);
                                                                                }else{
                                                                                    if(bb_agaw.g_AGAW_Loader==46){
                                                                                        bb_agaw.g_LoadSFX(3,-1);
                                                                                    }else{
                                                                                        if(bb_agaw.g_AGAW_Loader==47){
                                                                                            bb_agaw.g_LoadSFX(4,-1);
                                                                                        }else{
                                                                                            // Reached only when no earlier step matched, so it
                                                                                            // acts on values 61 and up. Setting the counter to 0
                                                                                            // here also skips the increment below.
                                                                                            if(bb_agaw.g_AGAW_Loader>60){
                                                                                                bb_agaw.g_AGAW_Loader=0;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // While loading runs, the menu bar width MenuPos[10] is held at -64. When loading ends,
        // p_MainMenu grows it by 4 a frame up to 140, which takes (140+64)/4 = 51 frames.
        if(bb_agaw.g_AGAW_Loader>0){
            bb_agaw.g_AGAW_Loader=bb_agaw.g_AGAW_Loader+1;
            bb_agaw.g_AGAW_MenuPos[10]=-64;
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetCol(180.0f,160.0f,120.0f,-100.0f);
        // The backdrop rectangle reaches 128 px past each screen edge.
        bb_agaw.g_Rect(-128.0f,-128.0f,bb_agaw.g_jscrw+256,bb_agaw.g_jscrh+256,0.0f,0.0f);
        bb_agaw.g_ResetDraw();
        float t_x=0.0f;
        float t_y=0.0f;
        float t_u=0.0f;
        // Centres the 32 by 32 tile logo. Fifteen tile steps of 15.99 px make 239.85 px, so tile
        // 15 sits on the screen centre.
        float t_cx=bb_agaw.g_jscrw/2-239.85f;
        float t_cy=bb_agaw.g_jscrh/2-239.85f;
        // Drawn only from step 3 on, after step 2 has loaded slot 95.
        if(bb_agaw.g_AGAW_Loader>2){
            // Logo tiles drop into place row by row
            bb_agaw.g_SetSize(0.5f,-37171.0f);
            t_x=0.0f;
            do{
                t_y=0.0f;
                do{
                    // Each tile starts 5*u*u px above its place, where u = 30-(y-0.3x)/4-Loader,
                    // clamped at 0. Tile (0,0) at Loader 10 gives u=20 and 2000 px, and it lands
                    // at Loader 30. The bottom row y=31 lands near Loader 22, and tiles further
                    // right land later, up to about Loader 32 for tile (31,0). Every tile is
                    // therefore in place long before loading ends at 61.
                    t_u=30.0f-(t_y-t_x*0.3f)/4.0f-bb_agaw.g_AGAW_Loader;
                    if(t_u<0.0f){
                        t_u=0.0f;
                    }
                    t_u=5.0f*t_u*t_u;
                    // Frame y*32+x picks the matching piece of the sheet.
                    bb_agaw.g_DrawImg(95,t_x*15.99f+t_cx,t_y*15.99f+t_cy-t_u,(int)(t_y*32.0f+t_x));
                    t_y+=1.0f;
                }while(!(t_y>31.0f));
                t_x+=1.0f;
            }while(!(t_x>31.0f));
        }
        bb_agaw.g_ResetDraw();
        // The dot count on each side follows Loader%4+1, cycling through 1 to 4 as the counter
        // advances.
        String t_ftxt=bb_agaw.g_rstr("",bb_agaw.g_AGAW_Loader%4+1,".")+"Loading"+bb_agaw.g_rstr("",bb_agaw.g_AGAW_Loader%4+1,".");
        bb_agaw.g_Text(bb_agaw.g_jscrw/2,bb_agaw.g_jscrh-64,t_ftxt,1.0f,1.0f,0.0f,0.0f);
        return 0;
    }
    /**
     * Draws one menu entry at (t_dx,t_dy), with a > marker when t_is is 1, and returns g_MouseIn
     * for the area beside it. The width passed is the value g_Text returns minus t_dx. The height
     * is t_gap-8, centred on t_dy, so with a gap of 48 the area spans t_dy-20 to t_dy+20 and
     * leaves 8 px between neighbouring entries.
     */
    public final int p_TBut(float t_dx,float t_dy,String t_txt,int t_is,int t_gap) {
        int t_w=0;
        if(t_is==0){
            t_w=bb_agaw.g_Text(t_dx,t_dy,t_txt,0.0f,1.0f,0.0f,0.0f);
        }
        if(t_is==1){
            t_w=bb_agaw.g_Text(t_dx,t_dy,"> "+t_txt,0.0f,1.0f,0.0f,0.0f);
        }
        return bb_agaw.g_MouseIn(t_dx,t_dy-(t_gap-8)/2,t_w-t_dx,t_gap-8);
    }
    /**
     * Returns the 1-based index of the chosen entry, or -1. A click on an entry that is not
     * highlighted only moves the highlight; the highlighted entry is chosen by a click or by key
     * 10. Every action needs kdis[0] at 0, and it is reset only when the mouse and all keys tested
     * at the end are up, so a held key acts once.
     */
    public final int p_Menu_Basic(String[] t_MenuSelections) {
        // The entry count is also stored as g_AGAW_Levels, which p_SendScores and p_ManageOnline
        // use as the number of score boards, and in MenuPos[12].
        bb_agaw.g_AGAW_Levels=bb_std_lang.length(t_MenuSelections);
        int t_Selected=-1;
        // This list raises MenuPos[5] by 32 a frame, while p_MainMenu's top-level branch lowers it
        // by 32 and then clamps it to 0..jscrw. The diagonal panels therefore move one way for
        // this list and back for the main list.
        bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_AGAW_MenuPos[5]+32;
        bb_agaw.g_ResetDraw();
        bb_agaw.g_AGAW_MenuPos[12]=bb_std_lang.length(t_MenuSelections);
        int t_gap=48;
        // Entries are stacked up from the bottom: three entries at a 48 px gap start at jscrh-144.
        int t_y=bb_agaw.g_jscrh-bb_std_lang.length(t_MenuSelections)*t_gap;
        for(int t_n=0;t_n<=bb_std_lang.length(t_MenuSelections)-1;t_n=t_n+1){
            int t_b=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,t_MenuSelections[t_n],((bb_agaw.g_AGAW_MenuPos[2]==t_n)?1:0),t_gap);
            if(bb_agaw.g_AGAW_MenuPos[2]==t_n){
                // Key 10 counts as a click only on the highlighted entry, so the choosing check
                // below then picks that entry.
                if(bb_agaw.g_PlayKey(10,-2)!=0.0f && bb_agaw.g_kdis[0]==0){
                    t_b=1;
                }
            }
            t_y+=t_gap;
            if(t_b==1 && bb_agaw.g_AGAW_MenuPos[2]!=t_n){
                if(bb_agaw.g_kdis[0]==0){
                    bb_agaw.g_AGAW_MenuPos[2]=t_n;
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                    bb_agaw.g_LockKeys();
                }
            }
            if(t_b==1 && bb_agaw.g_AGAW_MenuPos[2]==t_n){
                if(bb_agaw.g_kdis[0]==0){
                    t_Selected=t_n+1;
                    bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                    bb_agaw.g_LockKeys();
                }
            }
        }
        // Up (key 0) and down (key 8) move the highlight, and the two checks below wrap it. Up
        // from entry 0 goes to the last entry, and down from the last entry goes to 0.
        if(bb_agaw.g_PlayKey(0,-2)!=0.0f && bb_agaw.g_kdis[0]==0){
            bb_agaw.g_AGAW_MenuPos[2]=bb_agaw.g_AGAW_MenuPos[2]-1;
            bb_agaw.g_LockKeys();
            bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
        }
        if(bb_agaw.g_PlayKey(8,-2)!=0.0f && bb_agaw.g_kdis[0]==0){
            bb_agaw.g_AGAW_MenuPos[2]=bb_agaw.g_AGAW_MenuPos[2]+1;
            bb_agaw.g_LockKeys();
            bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
        }
        if(bb_agaw.g_AGAW_MenuPos[2]<0){
            bb_agaw.g_AGAW_MenuPos[2]=bb_std_lang.length(t_MenuSelections)-1;
        }
        if(bb_agaw.g_AGAW_MenuPos[2]>bb_std_lang.length(t_MenuSelections)-1){
            bb_agaw.g_AGAW_MenuPos[2]=0;
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_Alpha(0.75f);
        // Button frame 11 of sheet 90, and keys 11, 12 and 20, all return to the top-level list by
        // setting MenuPos[0] back to 1 without choosing anything.
        if(bb_agaw.g_Button(90,64.0f,64.0f,11)!=0 && bb_agaw.g_kdis[0]==0){
            bb_agaw.g_LockKeys();
            bb_agaw.g_AGAW_MenuPos[0]=1;
            bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
        }
        if((bb_agaw.g_PlayKey(11,-2)!=0.0f || bb_agaw.g_PlayKey(12,-2)!=0.0f || bb_agaw.g_PlayKey(20,-2)!=0.0f) && bb_agaw.g_kdis[0]==0){
            bb_agaw.g_LockKeys();
            bb_agaw.g_AGAW_MenuPos[0]=1;
            bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
        }
        if(bb_agaw.g_mdAll==0 && bb_agaw.g_PlayKey(0,-2)==0.0f && bb_agaw.g_PlayKey(8,-2)==0.0f && bb_agaw.g_PlayKey(10,-2)==0.0f && bb_agaw.g_PlayKey(11,-2)==0.0f && bb_agaw.g_PlayKey(12,-2)==0.0f && bb_agaw.g_PlayKey(20,-2)==0.0f){
            bb_agaw.g_kdis[0]=0;
        }
        return t_Selected;
    }
    /**
     * Draws the top-level menu used when name entry is off and acts on it. It always returns 0 and
     * reports choices through shared state. MenuPos[1] is the highlighted entry and t_t its
     * largest allowed value: 2 without Quit and 3 with it. A click on an unhighlighted entry only
     * highlights it; a click on the highlighted entry, or key 10, activates it.
     */
    public final int p_Menu_A() {
        bb_agaw.g_ResetDraw();
        int t_b1=0;
        int t_b2=0;
        int t_b3=0;
        int t_b4=0;
        int t_t=2;
        int t_gap=48;
        // Without a Quit entry the list starts one gap lower, at jscrh-144 instead of jscrh-192,
        // so its three entries stay bottom-aligned.
        int t_y=bb_agaw.g_jscrh-(t_gap*4);
        if(bb_agaw.g_HasQuit==0){
            t_y=bb_agaw.g_jscrh-(t_gap*3);
        }
        t_b1=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Start Game",((bb_agaw.g_AGAW_MenuPos[1]==0)?1:0),t_gap);
        t_y+=t_gap;
        t_b2=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Options",((bb_agaw.g_AGAW_MenuPos[1]==1)?1:0),t_gap);
        t_y+=t_gap;
        t_b3=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Credits",((bb_agaw.g_AGAW_MenuPos[1]==2)?1:0),t_gap);
        t_y+=t_gap;
        if(bb_agaw.g_HasQuit==1){
            t_t=3;
            t_b4=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Quit",((bb_agaw.g_AGAW_MenuPos[1]==3)?1:0),t_gap);
            t_y+=t_gap;
        }
        // Clearing the click flag when the highlight moves stops that same click from also
        // activating the entry in the action checks further down.
        if(t_b1!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=0){
                if(bb_agaw.g_kdis[0]==0){
                    t_b1=0;
                    bb_agaw.g_AGAW_MenuPos[1]=0;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b2!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=1){
                if(bb_agaw.g_kdis[0]==0){
                    t_b2=0;
                    bb_agaw.g_AGAW_MenuPos[1]=1;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b3!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=2){
                if(bb_agaw.g_kdis[0]==0){
                    t_b3=0;
                    bb_agaw.g_AGAW_MenuPos[1]=2;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b4!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=3){
                if(bb_agaw.g_kdis[0]==0){
                    t_b4=0;
                    bb_agaw.g_AGAW_MenuPos[1]=3;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        // Unlike p_Menu_Basic, up and down stop at the ends of the list here instead of wrapping.
        if(bb_agaw.g_PlayKey(0,-2)!=0.0f && bb_agaw.g_AGAW_MenuPos[1]>0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]-1;
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
            }
        }
        if(bb_agaw.g_PlayKey(8,-2)!=0.0f && bb_agaw.g_AGAW_MenuPos[1]<t_t){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]+1;
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
            }
        }
        // Key 10 marks the highlighted entry as clicked. The action checks below still require
        // kdis[0] to be 0.
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==0){
                t_b1=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==1){
                t_b2=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==2){
                t_b3=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==3){
                t_b4=1;
            }
        }
        // kdis[0] is released only while the mouse and keys 0, 8, 10 and 11 are all up. Holding
        // any of them keeps every action below blocked.
        if(bb_agaw.g_mdAll==0 && bb_agaw.g_PlayKey(0,-2)==0.0f && bb_agaw.g_PlayKey(8,-2)==0.0f && bb_agaw.g_PlayKey(10,-2)==0.0f && bb_agaw.g_PlayKey(11,-2)==0.0f){
            bb_agaw.g_kdis[0]=0;
        }
        // Start Game switches MenuPos[0] to 2, the difficulty list that p_MainMenu shows through
        // p_Menu_Basic.
        if(t_b1!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_MenuPos[0]=2;
                bb_agaw.g_AGAW_MenuPos[3]=1;
            }
        }
        // Options and Credits set g_AGAW_OptCred to 1 or 2. p_OnUpdate then routes to g_Options or
        // g_Credits instead of the normal modes.
        if(t_b2!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_OptCred=1;
                bb_agaw.g_AGAW_MenuPos[47]=128;
            }
        }
        if(t_b3!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_OptCred=2;
            }
        }
        // Quit calls bb_std_lang.error with an empty message instead of reporting a choice.
        if(t_b4!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_std_lang.error("");
            }
        }
        return 0;
    }
    /**
     * Same flow as p_Menu_A, with an extra Name entry in slot 1 that shows the current name, so
     * Options, Credits and Quit each move down one index. Entries are drawn at 0.75 scale with a
     * 40 px gap. Five entries start at jscrh-200 and four at jscrh-160.
     */
    public final int p_Menu_A_Plus() {
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(0.75f,-37171.0f);
        int t_b1=0;
        int t_b2=0;
        int t_b3=0;
        int t_b4=0;
        int t_b5=0;
        int t_t=3;
        int t_gap=40;
        int t_y=bb_agaw.g_jscrh-(t_gap*5);
        if(bb_agaw.g_HasQuit==0){
            t_y=bb_agaw.g_jscrh-(t_gap*4);
        }
        t_b1=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Start Game",((bb_agaw.g_AGAW_MenuPos[1]==0)?1:0),t_gap);
        t_y+=t_gap;
        t_b2=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Name - "+bb_agaw.g_MyName(),((bb_agaw.g_AGAW_MenuPos[1]==1)?1:0),t_gap);
        t_y+=t_gap;
        t_b3=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Options",((bb_agaw.g_AGAW_MenuPos[1]==2)?1:0),t_gap);
        t_y+=t_gap;
        t_b4=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Credits",((bb_agaw.g_AGAW_MenuPos[1]==3)?1:0),t_gap);
        t_y+=t_gap;
        if(bb_agaw.g_HasQuit==1){
            t_t=4;
            t_b5=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Quit",((bb_agaw.g_AGAW_MenuPos[1]==4)?1:0),t_gap);
            t_y+=t_gap;
        }
        if(t_b1!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=0){
                if(bb_agaw.g_kdis[0]==0){
                    t_b1=0;
                    bb_agaw.g_AGAW_MenuPos[1]=0;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b2!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=1){
                if(bb_agaw.g_kdis[0]==0){
                    t_b2=0;
                    bb_agaw.g_AGAW_MenuPos[1]=1;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b3!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=2){
                if(bb_agaw.g_kdis[0]==0){
                    t_b3=0;
                    bb_agaw.g_AGAW_MenuPos[1]=2;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b4!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=3){
                if(bb_agaw.g_kdis[0]==0){
                    t_b4=0;
                    bb_agaw.g_AGAW_MenuPos[1]=3;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(t_b5!=0){
            if(bb_agaw.g_AGAW_MenuPos[1]!=4){
                if(bb_agaw.g_kdis[0]==0){
                    t_b5=0;
                    bb_agaw.g_AGAW_MenuPos[1]=4;
                    bb_agaw.g_LockKeys();
                    bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
                }
            }
        }
        if(bb_agaw.g_PlayKey(0,-2)!=0.0f && bb_agaw.g_AGAW_MenuPos[1]>0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]-1;
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
            }
        }
        if(bb_agaw.g_PlayKey(8,-2)!=0.0f && bb_agaw.g_AGAW_MenuPos[1]<t_t){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]+1;
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==0){
                t_b1=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==1){
                t_b2=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==2){
                t_b3=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==3){
                t_b4=1;
            }
        }
        if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
            if(bb_agaw.g_AGAW_MenuPos[1]==4){
                t_b5=1;
            }
        }
        if(bb_agaw.g_mdAll==0 && bb_agaw.g_PlayKey(0,-2)==0.0f && bb_agaw.g_PlayKey(8,-2)==0.0f && bb_agaw.g_PlayKey(10,-2)==0.0f && bb_agaw.g_PlayKey(11,-2)==0.0f){
            bb_agaw.g_kdis[0]=0;
        }
        if(t_b1!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_MenuPos[0]=2;
                bb_agaw.g_AGAW_MenuPos[3]=1;
            }
        }
        // Name sets g_AGAW_OptCred to 3, which p_OnUpdate routes to g_EnterName. MenuPos[47] is
        // set to 0 here and to 128 for Options.
        if(t_b2!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_OptCred=3;
                bb_agaw.g_AGAW_MenuPos[47]=0;
            }
        }
        if(t_b3!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_OptCred=1;
                bb_agaw.g_AGAW_MenuPos[47]=128;
            }
        }
        if(t_b4!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_agaw.g_AGAW_OptCred=2;
            }
        }
        if(t_b5!=0){
            if(bb_agaw.g_kdis[0]==0){
                bb_agaw.g_LockKeys();
                bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
                bb_std_lang.error("");
            }
        }
        return 0;
    }
    /**
     * Draws the menu screen each frame and runs the list that MenuPos[0] selects: 1 for the
     * top-level list, with or without name entry, and 2 for the difficulty list. Three layers of
     * image 68 slide in as the bar width in MenuPos[10] grows. The diagonal panels, logo, icon and
     * score board are drawn over them. A chosen difficulty starts a game through g_Goto with mode
     * 11.
     */
    public final int p_MainMenu() {
        int t_x=0;
        int t_Selected=0;
        int t_far=0;
        bb_agaw.g_SetCLSCol(80,140,80,1.0f);
        // kdis[9] is released once no mouse button is down.
        if(bb_agaw.g_mdAll==0){
            bb_agaw.g_kdis[9]=0;
        }
        // The layer offsets use the width from before this frame's growth of 4. The width stops at
        // 140.
        int t_BarWide=bb_agaw.g_AGAW_MenuPos[10];
        if(bb_agaw.g_AGAW_MenuPos[10]<140){
            bb_agaw.g_AGAW_MenuPos[10]=bb_agaw.g_AGAW_MenuPos[10]+4;
        }
        if(bb_agaw.g_AGAW_MenuPos[10]>140){
            bb_agaw.g_AGAW_MenuPos[10]=140;
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(0.85f,-37171.0f);
        // Each layer's distance is how far the width still is from that layer's target, times 8
        // px. With the width at -64, frame 0 starts 1632 px above centre, frame 2 starts 1472 px
        // to the left and frame 1 starts 1312 px below. Frame 1 arrives at width 100, frame 2 at
        // 120 and frame 0 at 140, so the bottom layer settles first.
        t_far=-(t_BarWide-140);
        if(t_far<0){
            t_far=0;
        }
        bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2,bb_agaw.g_jscrh/2-t_far*8,0);
        t_far=-(t_BarWide-120);
        if(t_far<0){
            t_far=0;
        }
        bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2-t_far*8,bb_agaw.g_jscrh/2,2);
        t_far=-(t_BarWide-100);
        if(t_far<0){
            t_far=0;
        }
        bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2,bb_agaw.g_jscrh/2+t_far*8,1);
        bb_agaw.g_ResetDraw();
        t_Selected=-1;
        if(bb_agaw.g_AGAW_MenuPos[0]==2){
            t_Selected=p_Menu_Basic(new String[]{"Easy","Normal","Hard"});
        }
        // p_Menu_Basic returns 1 to 3 for Easy, Normal or Hard. That number goes to g_Goto with
        // mode 11, the mode that p_OnUpdate turns into p_GotoGame.
        if(t_Selected>-1){
            bb_agaw.g_Goto(11,t_Selected);
            bb_agaw.g_GuessControlMethod();
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetRot(45.0f);
        bb_agaw.g_SetCol(100.0f,100.0f,0.0f,0.75f);
        // The two panels move apart by twice the slide offset MenuPos[5], one to the left and one
        // to the right. The score board's x position uses the same t_x.
        t_x=-bb_agaw.g_AGAW_MenuPos[5]*2;
        bb_agaw.g_Triangle(t_x-124,-128.0f,t_x+132+bb_agaw.g_jscrw,128+bb_agaw.g_jscrh,t_x-124,128+bb_agaw.g_jscrh);
        bb_agaw.g_SetCol(100.0f,50.0f,0.0f,-100.0f);
        bb_agaw.g_Triangle(-128-t_x,-128.0f,132-t_x+bb_agaw.g_jscrw,-128.0f,132-t_x+bb_agaw.g_jscrw,128+bb_agaw.g_jscrh);
        bb_agaw.g_ResetDraw();
        if(bb_agaw.g_AGAW_MenuPos[0]==1){
            if(bb_agaw.g_AGAW_AllowName==0){
                p_Menu_A();
            }
            if(bb_agaw.g_AGAW_AllowName==1){
                p_Menu_A_Plus();
            }
            // While the top-level list is shown, the offset shrinks by 32 a frame. The clamp below
            // keeps it between 0 and the screen width, whichever list moved it.
            bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_AGAW_MenuPos[5]-32;
        }
        if(bb_agaw.g_AGAW_MenuPos[5]<0){
            bb_agaw.g_AGAW_MenuPos[5]=0;
        }
        if(bb_agaw.g_AGAW_MenuPos[5]>bb_agaw.g_jscrw){
            bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_jscrw;
        }
        bb_agaw.g_ResetDraw();
        // t_far still holds the bottom layer's distance, so the logo drops in together with that
        // layer. Orientations 0 and 1 differ only in the logo's scale and height.
        if(bb_agaw.g_AGAW_Orientation==0){
            bb_agaw.g_SetSize(0.4f,-37171.0f);
            bb_agaw.g_DrawImg(69,bb_agaw.g_jscrw/2,128-t_far*8,0);
        }
        if(bb_agaw.g_AGAW_Orientation==1){
            bb_agaw.g_SetSize(0.35f,-37171.0f);
            bb_agaw.g_DrawImg(69,bb_agaw.g_jscrw/2,160-t_far*8,0);
        }
        bb_agaw.g_SetSize(1.0f,-37171.0f);
        bb_agaw.g_DrawImg(90,bb_agaw.g_jscrw-64,48.0f,10);
        bb_agaw.g_Draw_Scoreboard(t_x+64+3.0f*bb_agaw.g_jscrw,bb_agaw.g_jscrh-190,0,0);
        return 0;
    }
    /**
     * Handles mode 1: it returns to mode 0, ranks the final score plr[50] into the board for
     * g_AGAW_GameType, records it as the latest game, sends scores on some games and saves. Board
     * b occupies g_AGAW_Score[b*20] to [b*20+19]. Slots 0-4 hold the top five, slots 10-14 hold
     * plr[52] beside each top score, and slots 5-9 list the most recent results, newest first.
     */
    public final int p_GotoMenu() {
        bb_agaw.g_Goto(0,-1);
        bb_agaw.g_StopTune();
        bb_agaw.g_LockKeys();
        bb_agaw.g_AGAW_LastRank=-1;
        bb_agaw.g_AGAW_LastPlay=bb_agaw.g_AGAW_GameType;
        int t_board=bb_agaw.g_AGAW_GameType*20;
        int t_placed=-1;
        // The rank is the first slot whose stored score is below the new one. The comparison is
        // strict, so a tie places the new score under the existing one. For a board of 50, 40, 30,
        // 20, 10 and a score of 35, the rank is 2.
        for(int t_t=0;t_t<=4;t_t=t_t+1){
            if(t_placed==-1){
                if(bb_agaw.g_AGAW_Score[t_board+t_t]<bb_agaw.g_plr[50]){
                    t_placed=t_t;
                }
            }
        }
        bb_agaw.g_AGAW_LastRank=t_placed;
        if(t_placed>-1){
            // Entries from the rank down shift one place, and slot 4 drops off. The parallel slot
            // +10 moves with them. In the example, 50, 40, 30, 20, 10 becomes 50, 40, 35, 30, 20.
            for(int t_t2=4;t_t2>=t_placed+1;t_t2=t_t2+-1){
                bb_agaw.g_AGAW_Score[t_board+t_t2]=bb_agaw.g_AGAW_Score[t_t2-1+t_board];
                bb_agaw.g_AGAW_Score[t_board+t_t2+10]=bb_agaw.g_AGAW_Score[t_t2-1+t_board+10];
            }
            bb_agaw.g_AGAW_Score[t_board+t_placed]=(int)bb_agaw.g_plr[50];
            bb_agaw.g_AGAW_Score[t_board+t_placed+10]=(int)bb_agaw.g_plr[52];
        }
        // The recent list shifts the same way: slots 5-8 move to 6-9, and the new score takes slot
        // 5 whether or not it ranked.
        for(int t_t3=4;t_t3>=1;t_t3=t_t3+-1){
            bb_agaw.g_AGAW_Score[t_board+5+t_t3]=bb_agaw.g_AGAW_Score[t_board+4+t_t3];
        }
        bb_agaw.g_AGAW_Score[t_board+5]=(int)bb_agaw.g_plr[50];
        // g_AGAW_Set[5] counts finished games. A send happens on games 1, 6, 11 and so on, and
        // whenever the score takes first place.
        bb_agaw.g_AGAW_Set[5]=bb_agaw.g_AGAW_Set[5]+1;
        if(bb_agaw.g_AGAW_Set[5]%5==1 || t_placed==0){
            p_SendScores(0);
        }
        bb_agaw.g_Save();
        return 0;
    }
    /**
     * Takes a g_grid cell index, (x+y*200)*10, and returns 1 or 0. Any negative index counts as
     * solid.
     */
    public final int p_isSolid(int t_fn) {
        // Start/goal pads (1, 2), landed platforms (5) and the next platform in order count as solid
        int t_solid=1;
        if(t_fn>=0){
            t_solid=0;
            // Because && binds tighter than ||, the order test applies only to type 4. A type 4
            // cell is solid only while its order number, in the next slot, equals plr[210]+1: the
            // number of platforms landed on so far, plus one.
            if(bb_agaw.g_grid[t_fn]==1.0f || bb_agaw.g_grid[t_fn]==2.0f || bb_agaw.g_grid[t_fn]==5.0f || bb_agaw.g_grid[t_fn]==4.0f && bb_agaw.g_grid[t_fn+1]==bb_agaw.g_plr[210]+1.0f){
                t_solid=1;
            }
        }
        return t_solid;
    }
    /**
     * Sets cells to type 0 in rows t_fy-3 to t_fy. On the top row it clears t_fx and t_fx+1; on
     * the rows below it clears t_fx-1, t_fx+1 and t_fx+2, because the second block reuses t_ux
     * from the first. Type 4 cells, row 0 and columns outside 0..plr[61] are left alone.
     */
    public final int p_Spoon(int t_fx,int t_fy) {
        int t_ux=0;
        int t_uy=0;
        t_ux=t_fx;
        t_uy=t_fy-3;
        do{
            if(t_uy>t_fy-3){
                t_ux=t_fx-1;
                if(t_ux>-1 && t_uy>0 && t_ux<bb_agaw.g_plr[61]+1.0f && t_uy<bb_agaw.g_plr[62]+1.0f){
                    // Index (x+51+y*200)*10 is the type slot of column x in the area 51 columns to
                    // the right, where p_GetLev builds the next level.
                    if(bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]!=4.0f){
                        bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]=0.0f;
                    }
                }
            }
            if(t_ux>-1 && t_uy>0 && t_ux<bb_agaw.g_plr[61]+1.0f && t_uy<bb_agaw.g_plr[62]+1.0f){
                if(bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]!=4.0f){
                    bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]=0.0f;
                }
            }
            t_ux=t_fx+1;
            if(t_ux>-1 && t_uy>0 && t_ux<bb_agaw.g_plr[61]+1.0f && t_uy<bb_agaw.g_plr[62]+1.0f){
                if(bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]!=4.0f){
                    bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]=0.0f;
                }
            }
            if(t_uy>t_fy-3){
                t_ux=t_fx+2;
                if(t_ux>-1 && t_uy>0 && t_ux<bb_agaw.g_plr[61]+1.0f && t_uy<bb_agaw.g_plr[62]+1.0f){
                    if(bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]!=4.0f){
                        bb_agaw.g_grid[(t_ux+51+t_uy*200)*10]=0.0f;
                    }
                }
            }
            t_uy+=1;
        }while(!(t_uy>t_fy));
        return 0;
    }
    /**
     * Builds the next level in g_grid columns 51 to 51+plr[61], to the right of the level in play.
     * It sets plr[64] so that p_Game scrolls the new level in one column per frame. It first
     * raises the difficulty value plr[55] by 0.5, 1.25 or 2.5 for game types 1, 2 and 3. It then
     * fills the area with deadly blocks, five ordered platforms, a tunnel, the start and goal pads
     * and fire bars. Each cell holds ten floats: slot 0 the type, slot 1 a platform's order
     * number, and slots 6 to 9 a fire bar.
     */
    public final int p_GetLev() {
        int t_o=0;
        int t_x=0;
        int t_y=0;
        int t_w=0;
        int t_v=0;
        int t_r=0;
        int t_l=0;
        int t_t=0;
        int t_b=0;
        int t_n=0;
        int t_g=0;
        // plr[180]=90 holds the player still and unhurt for 90 frames, the same freeze p_Game
        // applies after a death. plr[66] counts the levels built.
        bb_agaw.g_plr[180]=90.0f;
        bb_agaw.g_plr[66]=bb_agaw.g_plr[66]+1.0f;
        if(bb_agaw.g_AGAW_GameType==1){
            bb_agaw.g_plr[55]=bb_agaw.g_plr[55]+0.5f;
        }
        if(bb_agaw.g_AGAW_GameType==2){
            bb_agaw.g_plr[55]=bb_agaw.g_plr[55]+1.25f;
        }
        if(bb_agaw.g_AGAW_GameType==3){
            bb_agaw.g_plr[55]=bb_agaw.g_plr[55]+2.5f;
        }
        // The new level is built 51 columns to the right and scrolled into view by p_Game
        for(t_x=0;t_x<=bb_agaw.g_plr[61];t_x=t_x+1){
            for(t_y=0;t_y<=bb_agaw.g_plr[62];t_y=t_y+1){
                for(t_n=0;t_n<=9;t_n=t_n+1){
                    bb_agaw.g_grid[(51+t_x+t_y*200)*10+t_n]=0.0f;
                }
                // Cell types: 0 empty; 1 start pad, columns 0-2 of the bottom four rows (rows
                // 22-25 when plr[62] is 25); 2 goal pad, the last four columns of those rows; 3
                // deadly block, which also fills all of row 0. Types 4 and 5 are unvisited and
                // visited platforms.
                t_o=0;
                if(t_x<3){
                    if(t_y>bb_agaw.g_plr[62]-4.0f){
                        t_o=1;
                    }
                }
                if(t_x>bb_agaw.g_plr[61]-4.0f){
                    if(t_y>bb_agaw.g_plr[62]-4.0f){
                        t_o=2;
                    }
                }
                if(t_y==0){
                    t_o=3;
                }
                bb_agaw.g_grid[(51+t_x+t_y*200)*10]=t_o;
            }
        }
        // Scrolling lasts plr[61]+1 frames, 51 for the width of 50 set by p_GotoGame. That moves
        // the new area from column 51 exactly to column 0.
        bb_agaw.g_plr[64]=bb_agaw.g_plr[61]+1.0f;
        t_l=2;
        t_r=(int)(bb_agaw.g_plr[61]-3.0f);
        t_t=0;
        t_b=(int)(bb_agaw.g_plr[62]-1.0f);
        // The scatter loop includes both ends, so it runs t_many+1 times. With plr[55] at 2.5 that
        // is 15+1 = 16 random deadly blocks, and at most 201.
        int t_many=(int)(bb_agaw.g_plr[55]*6.0f);
        if(t_many>200){
            t_many=200;
        }
        for(t_n=0;t_n<=t_many;t_n=t_n+1){
            t_x=bb_agaw.g_Rand(t_l,t_r);
            t_y=bb_agaw.g_Rand(t_t,t_b);
            bb_agaw.g_grid[(51+t_x+t_y*200)*10]=3.0f;
        }
        // Adds lines of deadly blocks, plr[55]*2 of them, up to 50. t_v cycles 1 to 6: 1 runs
        // right, 2 left, 3 up, 4 down, 5 both ways horizontally and 6 both ways vertically. Each
        // line reaches t_w+1 cells from an anchor snapped down to a multiple of 4 in x and of 3 in
        // y.
        t_many=(int)(bb_agaw.g_plr[55]*2.0f);
        if(t_many>50){
            t_many=50;
        }
        for(t_n=1;t_n<=t_many;t_n=t_n+1){
            t_w=bb_agaw.g_Rand(2.0f,6.0f);
            t_v=(t_n-1)%6+1;
            t_x=(int)(bb_agaw.g_Rand(t_l+t_w,t_r-t_w)/4.0f)*4;
            t_y=(int)(bb_agaw.g_Rand(t_t+t_w,t_b-t_w)/3.0f)*3;
            for(int t_m=0;t_m<=t_w;t_m=t_m+1){
                if(t_x+t_m<bb_agaw.g_plr[61]+1.0f){
                    if(t_v==1 || t_v==5 || t_v==7 || t_v==8){
                        bb_agaw.g_grid[(51+t_x+t_m+t_y*200)*10]=3.0f;
                    }
                }
                if(t_x-t_m>-1){
                    if(t_v==2 || t_v==5 || t_v==7 || t_v==8){
                        bb_agaw.g_grid[(51+t_x-t_m+t_y*200)*10]=3.0f;
                    }
                }
                if(t_y-t_m>-1){
                    if(t_v==3 || t_v==6 || t_v==7 || t_v==8){
                        bb_agaw.g_grid[(51+t_x+(t_y-t_m)*200)*10]=3.0f;
                    }
                }
                if(t_y+t_m<bb_agaw.g_plr[62]){
                    if(t_v==4 || t_v==6 || t_v==7 || t_v==8){
                        bb_agaw.g_grid[(51+t_x+(t_y+t_m)*200)*10]=3.0f;
                    }
                }
            }
        }
        // Shuffle the order in which the five platforms must be visited
        for(t_n=0;t_n<=4;t_n=t_n+1){
            bb_agaw.g_plr[t_n+200]=t_n;
        }
        // plr[210] serves as the swap temporary and is then reset to 0 for its real use, counting
        // the platforms reached.
        for(t_n=0;t_n<=4;t_n=t_n+1){
            int t_rm=bb_agaw.g_Rand(0.0f,4.0f);
            bb_agaw.g_plr[210]=bb_agaw.g_plr[t_n+200];
            bb_agaw.g_plr[t_n+200]=bb_agaw.g_plr[t_rm+200];
            bb_agaw.g_plr[t_rm+200]=bb_agaw.g_plr[210];
        }
        bb_agaw.g_plr[210]=0.0f;
        // Each platform gets its own band of columns t_g wide. (50-4)/5 truncates to 9, so
        // platform n starts near column 9n+2 and is clamped to 3..45.
        t_g=(int)((bb_agaw.g_plr[61]-4.0f)/5.0f);
        for(t_n=0;t_n<=4;t_n=t_n+1){
            t_x=t_n*t_g+2+bb_agaw.g_Rand(0.0f,t_g-t_w);
            if(t_x<3){
                t_x=3;
            }
            if(t_x>bb_agaw.g_plr[61]-5.0f){
                t_x=(int)(bb_agaw.g_plr[61]-5.0f);
            }
            t_y=bb_agaw.g_Rand(6.0f,t_b);
            // Platform positions are stored in plr[81+2n] and plr[82+2n], where the tunnel walk
            // below reads them back.
            bb_agaw.g_plr[81+t_n*2]=t_x;
            bb_agaw.g_plr[82+t_n*2]=t_y;
            bb_agaw.g_plr[80]=-1.0f;
            // A platform is two type 4 cells with the same order number, 1 to 5, taken from the
            // shuffled list. The cells above are emptied, four wide for three rows and two wide on
            // the fourth, to leave headroom.
            bb_agaw.g_grid[(51+t_x+t_y*200)*10]=4.0f;
            bb_agaw.g_grid[(52+t_x+t_y*200)*10]=4.0f;
            bb_agaw.g_grid[(51+t_x+t_y*200)*10+1]=bb_agaw.g_plr[t_n+200]+1.0f;
            bb_agaw.g_grid[(52+t_x+t_y*200)*10+1]=bb_agaw.g_plr[t_n+200]+1.0f;
            bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10]=0.0f;
            bb_agaw.g_grid[(53+t_x+(t_y-1)*200)*10]=0.0f;
            bb_agaw.g_grid[(51+t_x+(t_y-1)*200)*10]=0.0f;
            bb_agaw.g_grid[(52+t_x+(t_y-1)*200)*10]=0.0f;
            bb_agaw.g_grid[(50+t_x+(t_y-2)*200)*10]=0.0f;
            bb_agaw.g_grid[(53+t_x+(t_y-2)*200)*10]=0.0f;
            bb_agaw.g_grid[(51+t_x+(t_y-2)*200)*10]=0.0f;
            bb_agaw.g_grid[(52+t_x+(t_y-2)*200)*10]=0.0f;
            bb_agaw.g_grid[(51+t_x+(t_y-3)*200)*10]=0.0f;
            bb_agaw.g_grid[(52+t_x+(t_y-3)*200)*10]=0.0f;
            bb_agaw.g_grid[(50+t_x+(t_y-3)*200)*10]=0.0f;
            bb_agaw.g_grid[(53+t_x+(t_y-3)*200)*10]=0.0f;
            bb_agaw.g_grid[(51+t_x+(t_y-4)*200)*10]=0.0f;
            bb_agaw.g_grid[(52+t_x+(t_y-4)*200)*10]=0.0f;
        }
        // Carve a wandering tunnel through the level that passes every platform
        t_y=bb_agaw.g_Rand(4.0f,t_b-4);
        t_v=(int)(bb_agaw.g_plr[62]-2.0f);
        // The walk moves up or down by at most one row per column and stays within rows 3 to
        // plr[62]-3. Each step clears a small area around it through p_Spoon.
        for(t_x=0;t_x<=bb_agaw.g_plr[61];t_x=t_x+1){
            p_Spoon(t_x,t_y);
            t_y+=bb_agaw.g_Rand(-1.0f,1.0f);
            if(t_y<3){
                t_y=3;
            }
            if(t_y>bb_agaw.g_plr[62]-3.0f){
                t_y=(int)(bb_agaw.g_plr[62]-3.0f);
            }
            if(t_x==(int)bb_agaw.g_plr[81+(int)(bb_agaw.g_plr[80])*2]){
                do{
                    if(t_y<(int)bb_agaw.g_plr[82+(int)(bb_agaw.g_plr[80])*2]){
                        t_y+=1;
                    }
                    if(t_y>(int)bb_agaw.g_plr[82+(int)(bb_agaw.g_plr[80])*2]){
                        t_y+=-1;
                    }
                    p_Spoon(t_x,t_y);
                }while(!(t_y==(int)bb_agaw.g_plr[82+(int)(bb_agaw.g_plr[80])*2]));
                bb_agaw.g_plr[80]=bb_agaw.g_plr[80]+1.0f;
            }
            // At column 1, and again at column plr[61]-1, the walk also digs straight down from
            // its row to row plr[62]-2, joining the tunnel to the start and goal pads.
            if(t_x==1){
                for(t_w=t_y;t_w<=t_v;t_w=t_w+1){
                    p_Spoon(t_x,t_w);
                }
            }
            if(t_x==(int)(bb_agaw.g_plr[61]-1.0f)){
                for(t_w=t_y;t_w<=(int)(bb_agaw.g_plr[62]-2.0f);t_w=t_w+1){
                    p_Spoon(t_x,t_w);
                }
            }
        }
        // The pads are written last, so no earlier step can leave holes in them.
        for(t_x=0;t_x<=bb_agaw.g_plr[61];t_x=t_x+1){
            for(t_y=0;t_y<=bb_agaw.g_plr[62];t_y=t_y+1){
                if(t_x<3){
                    if(t_y>bb_agaw.g_plr[62]-4.0f){
                        bb_agaw.g_grid[(51+t_x+t_y*200)*10]=1.0f;
                    }
                }
                if(t_x>bb_agaw.g_plr[61]-4.0f){
                    if(t_y>bb_agaw.g_plr[62]-4.0f){
                        bb_agaw.g_grid[(51+t_x+t_y*200)*10]=2.0f;
                    }
                }
            }
        }
        // Up to g_AGAW_GameType fire bars are placed, but game type 1 gets none before level 5 and
        // type 2 none before level 3. plr[83] primes the fireball in p_Game: -256 lets it appear,
        // while -3717 keeps it away on early levels.
        int t_bars=bb_agaw.g_Rand(0.0f,bb_agaw.g_AGAW_GameType);
        bb_agaw.g_plr[83]=-256.0f;
        if(bb_agaw.g_plr[66]<5.0f && bb_agaw.g_AGAW_GameType==1){
            t_bars=0;
        }
        if(bb_agaw.g_plr[66]<3.0f && bb_agaw.g_AGAW_GameType==2){
            t_bars=0;
        }
        if(bb_agaw.g_plr[66]<6.0f && bb_agaw.g_AGAW_GameType==1){
            bb_agaw.g_plr[83]=-3717.0f;
        }
        if(bb_agaw.g_plr[66]<5.0f && bb_agaw.g_AGAW_GameType==2){
            bb_agaw.g_plr[83]=-3717.0f;
        }
        // Place rotating fire bars in empty spots, giving up on the free-space check after 100 tries
        int t_cx=0;
        int t_cy=0;
        for(t_n=1;t_n<=t_bars;t_n=t_n+1){
            int t_tries=0;
            do{
                t_x=bb_agaw.g_Rand(4.0f,bb_agaw.g_plr[61]-5.0f);
                t_y=bb_agaw.g_Rand(4.0f,bb_agaw.g_plr[62]-4.0f);
                t_tries+=1;
                if(t_tries<100){
                    int t_rx=t_x;
                    for(t_cx=t_rx-2;t_cx<=t_rx+2;t_cx=t_cx+1){
                        for(t_cy=t_y-2;t_cy<=t_y+2;t_cy=t_cy+1){
                            if(bb_agaw.g_grid[(51+t_cx+t_cy*200)*10]!=0.0f){
                                t_x=-1;
                            }
                            if(bb_agaw.g_grid[(51+t_cx+t_cy*200)*10+6]!=0.0f){
                                t_x=-1;
                            }
                        }
                    }
                }
                if(bb_agaw.g_grid[(51+t_cx+t_cy*200)*10]!=0.0f && t_tries<100){
                    t_x=-1;
                }
            }while(!(t_x>-1));
            // A bar lives in the cell one column left and one row up from the chosen point. It
            // gets flag 1 in slot 6, a start angle of 0-360 in slot 7 and a length of 6 to 10
            // segments in slot 9. Its spin in slot 8 is redrawn until its magnitude exceeds 0.5
            // degrees a frame.
            if(t_y>0){
                bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10+6]=1.0f;
                bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10+7]=bb_random.g_Rnd2(0.0f,360.0f);
                bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10+9]=bb_agaw.g_Rand(6.0f,10.0f);
                do{
                    bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10+8]=bb_random.g_Rnd2(-2.0f,2.0f);
                }while(!(bb_math.g_Abs2(bb_agaw.g_grid[(50+t_x+(t_y-1)*200)*10+8])>0.5f));
            }
        }
        return 0;
    }
    /**
     * Runs and draws one frame of play: the scrolling background, the grid, the fire bars and the
     * fireball, then player physics, landing, death and the HUD. While plr[64] is above zero the
     * grid scrolls left and the player is not moved. While plr[180] is above zero the player is
     * frozen and cannot be hurt. Touching any hazard sets t_Kill, which costs a life at the end of
     * the frame.
     */
    public final int p_Game() {
        bb_agaw.g_SetCLSCol(0,0,0,1.0f);
        bb_agaw.g_ResetDraw();
        bb_agaw.g_scrx=0.0f;
        bb_agaw.g_scry=0.0f;
        bb_agaw.g_aimx=0.0f;
        bb_agaw.g_aimy=0.0f;
        int t_Kill=0;
        float t_dx=0.0f;
        float t_dy=0.0f;
        // Three copies of image 68, 1024 px apart, scroll with plr[65]. Java's % keeps the sign of
        // the dividend, so a negative result needs the extra step below. With plr[65] at -10, copy
        // 0 gives -160 % 3072 = -160; minus 1024 that is -1184, which wraps to 1888.
        for(int t_x3=0;t_x3<=2;t_x3=t_x3+1){
            t_dx=(int)(t_x3*1024+bb_agaw.g_plr[65]*16.0f)%3072-1024;
            if(t_dx<-1024.0f){
                t_dx+=3072.0f;
            }
            bb_agaw.g_DrawImg(68,t_dx,bb_agaw.g_jscrh/2,0);
        }
        t_dx=-0.25f;
        // t_fz is the cell size in pixels and t_fzs the sprite scale. All positions and hit boxes
        // below scale with t_fz.
        float t_fz=16.0f;
        float t_fzs=1.0f;
        if(bb_agaw.g_plr[64]>0.0f){
            t_dx-=8.0f;
        }
        // With plr[61] at 50, column 0 sits at jscrw/2-392, so columns 0 to 50 span 800 px across
        // the middle of the screen. The bottom row sits 8 px above the screen bottom.
        float t_cx=bb_agaw.g_jscrw/2-bb_agaw.g_plr[61]*t_fz*0.5f+0.5f*t_fz;
        float t_cy=bb_agaw.g_jscrh-bb_agaw.g_plr[62]*t_fz-0.5f*t_fz;
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(t_fzs,-37171.0f);
        int t_complete=1;
        int t_x2=0;
        int t_y=0;
        int t_y2=0;
        int t_i=0;
        int t_n=0;
        int t_s=0;
        float t_tx=0.0f;
        float t_ty=0.0f;
        for(t_x2=0;t_x2<=bb_agaw.g_plr[61];t_x2=t_x2+1){
            for(t_y=0;t_y<=bb_agaw.g_plr[62];t_y=t_y+1){
                t_i=(t_x2+t_y*200)*10;
                t_dx=t_x2*t_fz+t_cx;
                t_dy=t_y*t_fz+t_cy;
                int t_d=0;
                // t_complete starts at 1 and drops to 0 if any unvisited platform cell remains.
                // The goal pad only accepts a landing when it is 1.
                if(bb_agaw.g_grid[t_i]==4.0f){
                    t_complete=0;
                }
                // Visited state spreads across a two-cell platform. Slot +10 is the cell to the
                // right, so the left half passes 5 on to the right half and the right half passes
                // it back to the left.
                if(bb_agaw.g_grid[t_i]==5.0f){
                    if(bb_agaw.g_grid[t_i+10]==4.0f){
                        bb_agaw.g_grid[t_i+10]=5.0f;
                    }
                }
                if(bb_agaw.g_grid[t_i]==4.0f){
                    if(bb_agaw.g_grid[t_i+10]==5.0f){
                        bb_agaw.g_grid[t_i]=5.0f;
                    }
                }
                if(bb_agaw.g_grid[t_i]>0.0f){
                    t_d=1;
                }
                // Unvisited platforms stay hidden except the one whose order number is next,
                // plr[210]+1. That one blinks 150 ms on and 150 ms off, with an offset per cell.
                if(bb_agaw.g_grid[t_i]==4.0f){
                    t_d=0;
                }
                if(bb_agaw.g_grid[t_i]==4.0f){
                    if(bb_agaw.g_grid[t_i+1]==bb_agaw.g_plr[210]+1.0f){
                        t_d=1;
                    }
                }
                // The goal pad blinks only when the previous frame found every platform visited,
                // as stored in plr[99] at the end of this method.
                if(bb_agaw.g_grid[t_i]==2.0f){
                    if(bb_agaw.g_plr[99]==1.0f){
                        bb_agaw.g_Alpha(0.4f);
                        if((bb_app.g_Millisecs()+t_x2*30+t_y*50)%300<150){
                            bb_agaw.g_Alpha(1.0f);
                        }
                    }
                }
                if(bb_agaw.g_grid[t_i]==4.0f){
                    bb_agaw.g_Alpha(0.4f);
                    if((bb_app.g_Millisecs()+t_x2*30+t_y*50)%300<150){
                        bb_agaw.g_Alpha(1.0f);
                    }
                }
                if(t_d==1){
                    // The sheet frame is the type plus 11, so types 1 to 5 use frames 12 to 16.
                    bb_agaw.g_DrawImg(1,t_dx,t_dy,(int)(bb_agaw.g_grid[t_i]+11.0f));
                }
                if(bb_agaw.g_grid[t_i]==2.0f){
                    if(bb_agaw.g_plr[99]==1.0f){
                        bb_agaw.g_Alpha(1.0f);
                    }
                }
                if(bb_agaw.g_grid[t_i]==4.0f){
                    bb_agaw.g_Alpha(1.0f);
                }
                // A deadly block kills when the player's centre is within 8 px across and 9.6 px
                // up or down of it. This applies only after the freeze ends and while plr[7] is 0.
                // Landing sets plr[7] to 2 and it falls by one a frame, so it reaches 0 only after
                // two frames without ground.
                if(bb_agaw.g_grid[t_i]==3.0f){
                    if(bb_math.g_Abs2(bb_agaw.g_plr[18]-t_dx)<0.5f*t_fz){
                        if(bb_math.g_Abs2(bb_agaw.g_plr[19]-t_dy)<0.6f*t_fz){
                            if(t_Kill==0){
                                if(bb_agaw.g_plr[180]==0.0f){
                                    if(bb_agaw.g_plr[7]==0.0f){
                                        t_Kill=1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        for(t_x2=0;t_x2<=bb_agaw.g_plr[61];t_x2=t_x2+1){
            for(t_y=0;t_y<=bb_agaw.g_plr[62];t_y=t_y+1){
                t_i=(t_x2+t_y*200)*10;
                if(bb_agaw.g_grid[t_i+6]==1.0f){
                    // Each bar turns by its slot 8 speed every frame, and its angle wraps at 360.
                    // Segment n sits 12*n px from the pivot along the angle; 0 degrees points up
                    // because y uses minus the cosine.
                    bb_agaw.g_grid[t_i+7]=(bb_agaw.g_grid[t_i+7]+bb_agaw.g_grid[t_i+8])%360.0f;
                    t_dx=t_x2*t_fz+t_cx;
                    t_dy=t_y*t_fz+t_cy;
                    bb_agaw.g_SetSize(t_fzs,-37171.0f);
                    bb_agaw.g_Alpha(0.75f);
                    bb_agaw.g_Blend(1);
                    for(t_n=0;t_n<=bb_agaw.g_grid[t_i+9];t_n=t_n+1){
                        t_s=(t_x2+t_y+t_n)%6;
                        bb_agaw.g_SetRot(bb_app.g_Millisecs()*(-bb_agaw.g_grid[t_i+8]*((t_n+1)*0.05f)));
                        t_tx=t_dx+(float)Math.sin(bb_agaw.g_grid[t_i+7]*bb_std_lang.D2R)*(12.0f*t_fzs)*t_n;
                        t_ty=t_dy+-(float)Math.cos(bb_agaw.g_grid[t_i+7]*bb_std_lang.D2R)*(12.0f*t_fzs)*t_n;
                        // A segment's hit box is 6.4 px across and 8 px up or down. The second
                        // loop redraws the same segments at double size with blend mode 3 and does
                        // not test them for hits.
                        if(bb_math.g_Abs2(t_tx-bb_agaw.g_plr[18])<0.4f*t_fz){
                            if(bb_math.g_Abs2(t_ty-bb_agaw.g_plr[19])<0.5f*t_fz){
                                if(t_Kill==0){
                                    if(bb_agaw.g_plr[180]==0.0f){
                                        if(bb_agaw.g_plr[7]==0.0f){
                                            t_Kill=1;
                                        }
                                    }
                                }
                            }
                        }
                        bb_agaw.g_DrawImg(1,t_tx,t_ty,t_s+18);
                    }
                    bb_agaw.g_SetSize(2.0f*t_fzs,-37171.0f);
                    bb_agaw.g_Blend(3);
                    bb_agaw.g_Alpha(0.5f);
                    for(t_n=0;t_n<=bb_agaw.g_grid[t_i+9];t_n=t_n+1){
                        t_s=(t_x2+t_y+t_n)%6;
                        bb_agaw.g_SetRot(bb_app.g_Millisecs()*(-bb_agaw.g_grid[t_i+8]*((t_n+1)*0.05f)));
                        t_tx=t_dx+(float)Math.sin(bb_agaw.g_grid[t_i+7]*bb_std_lang.D2R)*(12.0f*t_fzs)*t_n;
                        t_ty=t_dy+-(float)Math.cos(bb_agaw.g_grid[t_i+7]*bb_std_lang.D2R)*(12.0f*t_fzs)*t_n;
                        bb_agaw.g_DrawImg(1,t_tx,t_ty,t_s+18);
                    }
                    bb_agaw.g_SetSize(t_fzs,-37171.0f);
                    bb_agaw.g_Blend(1);
                    bb_agaw.g_Alpha(1.0f);
                }
            }
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(t_fzs,-37171.0f);
        // Fireball flying in from the right edge
        bb_agaw.g_plr[83]=bb_agaw.g_plr[83]-4.0f;
        // plr[83] falls by 4 each frame. Between -3717 and -256, each frame has a 25% chance
        // (Rnd2(0,20)<5) of starting a new fireball. From -3717, as set by p_GetLev, the value
        // only keeps falling, so no fireball appears.
        if(bb_agaw.g_plr[83]<-256.0f){
            if(bb_agaw.g_plr[83]>-3717.0f){
                if(bb_random.g_Rnd2(0.0f,20.0f)<5.0f){
                    // Starting 400 px past the right edge, the fireball is off screen for about
                    // (400+8)/4 = 102 frames, and during that time the edge flame marks
                    // its row.
                    bb_agaw.g_plr[83]=bb_agaw.g_jscrw+400;
                    // The fireball's row is a random screen y from the grid top down to 32 px
                    // above the screen bottom.
                    bb_agaw.g_plr[81]=bb_agaw.g_Rand(t_cy,bb_agaw.g_jscrh-32);
                }
            }
        }
        if(bb_agaw.g_plr[83]>-256.0f){
            t_dx=bb_agaw.g_plr[83];
            // While the fireball is still past the right edge, a flame drawn at jscrw-16 marks its
            // row.
            if(t_dx>bb_agaw.g_jscrw-8){
                bb_agaw.g_SetSize(1.5f*t_fzs,-37171.0f);
                bb_agaw.g_Alpha(0.5f);
                bb_agaw.g_Alpha(1.0f);
                bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
                bb_agaw.g_DrawImg(1,bb_agaw.g_jscrw-16,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
                bb_agaw.g_SetRot(0.0f);
                bb_agaw.g_SetSize(1.0f,-37171.0f);
                bb_agaw.g_Alpha(1.0f);
                t_dx=bb_agaw.g_plr[83];
            }
            bb_agaw.g_Blend(1);
            bb_agaw.g_Alpha(1.0f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.9f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,8.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.75f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,16.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.5f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,24.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.2f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,32.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_SetSize(1.5f*t_fzs,-37171.0f);
            bb_agaw.g_Blend(3);
            bb_agaw.g_Alpha(1.0f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.9f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,8.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.75f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,16.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.5f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,24.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Alpha(0.2f);
            bb_agaw.g_SetRot(bb_agaw.g_Rand(0.0f,360.0f));
            bb_agaw.g_DrawImg(1,32.0f+t_dx,bb_agaw.g_plr[81],bb_agaw.g_Rand(18.0f,23.0f));
            bb_agaw.g_Blend(1);
            bb_agaw.g_SetSize(1.0f*t_fzs,-37171.0f);
            // The hit test centres on plr[83]+16, the middle of the five images drawn 0 to 32 px
            // behind the head. It reaches 24 px across and 8 px up or down.
            if(bb_math.g_Abs2(bb_agaw.g_plr[83]+16.0f-bb_agaw.g_plr[18])<1.5f*t_fz){
                if(bb_math.g_Abs2(bb_agaw.g_plr[81]-bb_agaw.g_plr[19])<0.5f*t_fz){
                    if(bb_agaw.g_plr[7]==0.0f){
                        if(bb_agaw.g_plr[180]==0.0f){
                            if(t_Kill==0){
                                t_Kill=1;
                            }
                        }
                    }
                }
            }
        }
        bb_agaw.g_ResetDraw();
        bb_agaw.g_SetSize(t_fzs,-37171.0f);
        // Scroll the grid one column to the left while a new level slides in
        if(bb_agaw.g_plr[64]>0.0f){
            // Each scroll frame moves the background by 8 px (0.5*16) and moves the player one
            // column left with the grid, stopping at column 0.
            bb_agaw.g_plr[65]=bb_agaw.g_plr[65]-0.5f;
            bb_agaw.g_plr[64]=bb_agaw.g_plr[64]-1.0f;
            bb_agaw.g_plr[1]=bb_agaw.g_plr[1]-1.0f;
            if(bb_agaw.g_plr[1]<0.0f){
                bb_agaw.g_plr[1]=0.0f;
            }
            // Columns 0 to 100 each take the ten floats of the column to their right. Column 101
            // keeps its old contents.
            for(t_x2=0;t_x2<=100;t_x2=t_x2+1){
                for(t_y=0;t_y<=bb_agaw.g_plr[62];t_y=t_y+1){
                    t_i=(t_x2+t_y*200)*10;
                    for(t_n=0;t_n<=9;t_n=t_n+1){
                        bb_agaw.g_grid[t_i+t_n]=bb_agaw.g_grid[t_i+10+t_n];
                    }
                }
            }
        }
        if(bb_agaw.g_plr[64]<1.0f){
            bb_agaw.g_plr[64]=0.0f;
        }
        // The freeze timer counts down by one a frame and holds plr[7] at 2, so the player counts
        // as grounded until the freeze ends.
        if(bb_agaw.g_plr[180]>0.0f){
            bb_agaw.g_plr[180]=bb_agaw.g_plr[180]-1.0f;
            bb_agaw.g_plr[7]=2.0f;
        }
        if(bb_agaw.g_plr[180]<1.0f){
            bb_agaw.g_plr[180]=0.0f;
        }
        if(bb_agaw.g_plr[64]==0.0f){
            if(bb_agaw.g_plr[180]==0.0f){
                // Gravity adds 0.15 a frame to the fall speed plr[4], up to 6. The position later
                // moves by plr[4]*0.08 cells, so the top fall speed is 0.48 cells, under 8 px, a
                // frame.
                bb_agaw.g_plr[4]=bb_agaw.g_plr[4]+0.15f;
                if(bb_agaw.g_plr[4]>6.0f){
                    bb_agaw.g_plr[4]=6.0f;
                }
                // Horizontal speed follows the stick directly, at up to 0.15 cells a frame. The
                // two wall checks below set it to zero when the next cell in that direction, found
                // from x+0.8 on the left and x+0.2 on the right, is solid.
                bb_agaw.g_plr[3]=bb_agaw.g_ControlX(-1,0)*0.15f;
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]+0.8f);
                t_y2=(int)Math.floor(bb_agaw.g_plr[2]);
                t_i=(t_x2-1+t_y2*200)*10;
                if(t_x2>0){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[3]<0.0f){
                                        bb_agaw.g_plr[3]=0.0f;
                                    }
                                }
                            }
                        }
                    }
                }
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]+0.2f);
                t_y2=(int)Math.floor(bb_agaw.g_plr[2]);
                t_i=(t_x2+1+t_y2*200)*10;
                if(t_x2>0){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[3]>0.0f){
                                        bb_agaw.g_plr[3]=0.0f;
                                    }
                                }
                            }
                        }
                    }
                }
                // The floor is sampled under three points, floor(x), floor(x+0.5) and floor(x+1),
                // so a player standing across two cells still finds ground. A solid cell is landed
                // on only while plr[4] > -0.5; landing snaps y to the row, stops the fall and sets
                // plr[7] to 2. t_landed stops one frame from scoring a platform twice from the
                // three samples.
                t_y2=(int)Math.floor(bb_agaw.g_plr[2]);
                int t_landed=0;
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]);
                t_i=(t_x2+(t_y2+1)*200)*10;
                if(t_x2>-1){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[4]>-0.5f){
                                        bb_agaw.g_plr[2]=t_y2;
                                        bb_agaw.g_plr[4]=0.0f;
                                        bb_agaw.g_plr[7]=2.0f;
                                        // Landing on the next platform plays sound 2 and calls
                                        // g_Gimme with 5 plus a tenth of the bonus timer. It
                                        // restarts the timer at 359, counts the platform in
                                        // plr[210] and marks the cell 5. For example, landing 100
                                        // frames after the previous platform gives (int)(5+259/10)
                                        // = 30.
                                        if(bb_agaw.g_grid[t_i]==4.0f){
                                            if(t_landed==0){
                                                bb_agaw.g_PlaySFX(2,-1.0f,1.0f,0.0f);
                                                bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                bb_agaw.g_plr[88]=359.0f;
                                                t_landed=1;
                                                bb_agaw.g_plr[210]=bb_agaw.g_plr[210]+1.0f;
                                                bb_agaw.g_plr[11]=bb_agaw.g_plr[11]+1.0f;
                                                bb_agaw.g_grid[t_i]=5.0f;
                                                // plr[11] counts landings since the last jump. Each
                                                // counted landing adds a ring of 11 particles fired
                                                // at angles from -50 to 50.
                                                for(int t_t=1;t_t<=bb_agaw.g_plr[11];t_t=t_t+1){
                                                    for(int t_e=-5;t_e<=5;t_e=t_e+1){
                                                        bb_agaw.g_ThrowParticle(bb_agaw.g_plr[18],bb_agaw.g_plr[19],2,bb_agaw.g_Rand(4.0f,7.0f),t_e*10+bb_random.g_Rnd2(-3.0f,3.0f),(t_t+1)*2.0f+bb_random.g_Rnd2(0.0f,0.3f));
                                                    }
                                                }
                                            }
                                        }
                                        // The goal pad ends the level only once every platform has
                                        // been visited. It uses the same bonus formula, zeroes the
                                        // timer and calls p_GetLev, which starts the scroll to the
                                        // next level.
                                        if(bb_agaw.g_grid[t_i]==2.0f){
                                            if(t_complete==1){
                                                if(t_landed==0){
                                                    bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                    bb_agaw.g_plr[88]=0.0f;
                                                    t_landed=1;
                                                    p_GetLev();
                                                    bb_agaw.g_PlaySFX(3,-1.0f,1.0f,0.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]+0.5f);
                t_i=(t_x2+(t_y2+1)*200)*10;
                if(t_x2>-1){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[4]>-0.5f){
                                        bb_agaw.g_plr[2]=t_y2;
                                        bb_agaw.g_plr[4]=0.0f;
                                        bb_agaw.g_plr[7]=2.0f;
                                        if(bb_agaw.g_grid[t_i]==4.0f){
                                            if(t_landed==0){
                                                bb_agaw.g_PlaySFX(2,-1.0f,1.0f,0.0f);
                                                bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                bb_agaw.g_plr[88]=359.0f;
                                                t_landed=1;
                                                bb_agaw.g_plr[210]=bb_agaw.g_plr[210]+1.0f;
                                                bb_agaw.g_plr[11]=bb_agaw.g_plr[11]+1.0f;
                                                bb_agaw.g_grid[t_i]=5.0f;
                                                for(int t_t3=1;t_t3<=bb_agaw.g_plr[11];t_t3=t_t3+1){
                                                    for(int t_e3=-5;t_e3<=5;t_e3=t_e3+1){
                                                        bb_agaw.g_ThrowParticle(bb_agaw.g_plr[18],bb_agaw.g_plr[19],2,bb_agaw.g_Rand(4.0f,7.0f),t_e3*10+bb_random.g_Rnd2(-3.0f,3.0f),(t_t3+1)*2.0f+bb_random.g_Rnd2(0.0f,0.3f));
                                                    }
                                                }
                                            }
                                        }
                                        if(bb_agaw.g_grid[t_i]==2.0f){
                                            if(t_complete==1){
                                                if(t_landed==0){
                                                    bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                    bb_agaw.g_plr[88]=0.0f;
                                                    t_landed=1;
                                                    p_GetLev();
                                                    bb_agaw.g_PlaySFX(3,-1.0f,1.0f,0.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]+1.0f);
                t_i=(t_x2+(t_y2+1)*200)*10;
                if(t_x2>-1){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[4]>-0.5f){
                                        bb_agaw.g_plr[2]=t_y2;
                                        bb_agaw.g_plr[4]=0.0f;
                                        bb_agaw.g_plr[7]=2.0f;
                                        if(bb_agaw.g_grid[t_i]==4.0f){
                                            if(t_landed==0){
                                                bb_agaw.g_PlaySFX(2,-1.0f,1.0f,0.0f);
                                                bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                bb_agaw.g_plr[88]=359.0f;
                                                t_landed=1;
                                                bb_agaw.g_plr[210]=bb_agaw.g_plr[210]+1.0f;
                                                bb_agaw.g_plr[11]=bb_agaw.g_plr[11]+1.0f;
                                                bb_agaw.g_grid[t_i]=5.0f;
                                                for(int t_t4=1;t_t4<=bb_agaw.g_plr[11];t_t4=t_t4+1){
                                                    for(int t_e4=-5;t_e4<=5;t_e4=t_e4+1){
                                                        bb_agaw.g_ThrowParticle(bb_agaw.g_plr[18],bb_agaw.g_plr[19],2,bb_agaw.g_Rand(4.0f,7.0f),t_e4*10+bb_random.g_Rnd2(-3.0f,3.0f),(t_t4+1)*2.0f+bb_random.g_Rnd2(0.0f,0.3f));
                                                    }
                                                }
                                            }
                                        }
                                        if(bb_agaw.g_grid[t_i]==2.0f){
                                            if(t_complete==1){
                                                if(t_landed==0){
                                                    bb_agaw.g_Gimme((int)(5.0f+bb_agaw.g_plr[88]/10.0f),bb_agaw.g_plr[18],bb_agaw.g_plr[19]-32.0f,1);
                                                    bb_agaw.g_plr[88]=0.0f;
                                                    p_GetLev();
                                                    bb_agaw.g_PlaySFX(3,-1.0f,1.0f,0.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A foot row below the last grid row means the player has fallen out of the grid.
                if(t_y2>bb_agaw.g_plr[62]){
                    t_Kill=1;
                }
                // The head check looks at the cell above the rounded position. While the player is
                // rising, it snaps y and sets the speed to 0.25, so the player starts falling at
                // once.
                t_x2=(int)Math.floor(bb_agaw.g_plr[1]+0.5f);
                t_y2=(int)Math.floor(bb_agaw.g_plr[2]+0.5f);
                t_i=(t_x2+(t_y2-1)*200)*10;
                if(t_x2>-1){
                    if(t_x2<bb_agaw.g_plr[61]+1.0f){
                        if(t_y2>-1){
                            if(t_y2<bb_agaw.g_plr[62]){
                                if(p_isSolid(t_i)!=0){
                                    if(bb_agaw.g_plr[4]<0.0f){
                                        bb_agaw.g_plr[2]=t_y2;
                                        bb_agaw.g_plr[4]=0.25f;
                                    }
                                }
                            }
                        }
                    }
                }
                if(t_y2>bb_agaw.g_plr[62]){
                    t_Kill=1;
                }
                // Facing changes only past a 0.25 dead zone. x is kept in 0..plr[61]-1, so the
                // floor sample at x+1 stays within column plr[61].
                bb_agaw.g_plr[1]=bb_agaw.g_plr[1]+bb_agaw.g_plr[3];
                if(bb_agaw.g_ControlX(-1,0)<-0.25f){
                    bb_agaw.g_plr[5]=-1.0f;
                }
                if(bb_agaw.g_ControlX(-1,0)>0.25f){
                    bb_agaw.g_plr[5]=1.0f;
                }
                if(bb_agaw.g_plr[1]<0.0f){
                    bb_agaw.g_plr[1]=0.0f;
                }
                if(bb_agaw.g_plr[1]>bb_agaw.g_plr[61]-1.0f){
                    bb_agaw.g_plr[1]=bb_agaw.g_plr[61]-1.0f;
                }
                bb_agaw.g_plr[2]=bb_agaw.g_plr[2]+bb_agaw.g_plr[4]*0.08f;
                bb_agaw.g_plr[7]=bb_agaw.g_plr[7]-1.0f;
                if(bb_agaw.g_plr[7]<1.0f){
                    bb_agaw.g_plr[7]=0.0f;
                }
                // A jump fires on the press of key 10: kdis[10] is set on the jump and cleared
                // once the key is up. The speed starts at -3 and gravity adds 0.15 before each
                // move. The rise lasts 20 frames and climbs 0.08*(60-31.5) = 2.28 cells, about 36
                // px.
                if(bb_agaw.g_PlayKey(10,-2)==0.0f){
                    bb_agaw.g_kdis[10]=0;
                }
                if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
                    if(bb_agaw.g_kdis[10]==0){
                        bb_agaw.g_kdis[10]=1;
                        bb_agaw.g_plr[4]=-3.0f;
                        bb_agaw.g_plr[8]=1.0f;
                        bb_agaw.g_plr[11]=0.0f;
                        bb_agaw.g_PlaySFX(1,-1.0f,1.0f,0.0f);
                    }
                }
            }
        }
        t_s=0;
        // plr[8] is the jump animation counter: a jump resets it to 1, and it rises by 0.2 a frame
        // to 4. In the air its floor picks frames 1 to 4; on the ground frame 0 is used. Six is
        // added to the frame for 300 ms of every 1200 ms.
        bb_agaw.g_plr[8]=bb_agaw.g_plr[8]+0.2f;
        if(bb_agaw.g_plr[8]>4.0f){
            bb_agaw.g_plr[8]=4.0f;
        }
        if(bb_agaw.g_plr[7]<1.0f){
            t_s=(int)Math.floor(bb_agaw.g_plr[8]);
        }
        bb_agaw.g_SetSize(t_fzs,t_fzs);
        if(bb_agaw.g_plr[5]<0.0f){
            bb_agaw.g_SetSize(-t_fzs,t_fzs);
        }
        if(bb_app.g_Millisecs()%1200>900){
            t_s+=6;
        }
        bb_agaw.g_Alpha(1.0f);
        // During the freeze the sprite is drawn at 0.7 alpha, dropping to 0.4 for 25 of every 50
        // frames.
        if(bb_agaw.g_plr[180]>0.0f){
            bb_agaw.g_Alpha(0.7f);
        }
        if(bb_agaw.g_plr[180]%50.0f>25.0f){
            bb_agaw.g_Alpha(0.4f);
        }
        // plr[18] and plr[19] are the player's screen position, derived from the grid position
        // plr[1], plr[2] at 16 px a cell. The hit tests earlier in this frame used the previous
        // frame's values.
        bb_agaw.g_plr[18]=bb_agaw.g_plr[1]*t_fz+t_cx;
        bb_agaw.g_plr[19]=bb_agaw.g_plr[2]*t_fz+t_cy;
        // Three rings under a grounded player each grow over 1.5 s, starting 0.5 s apart. They use
        // frame 5, or frame 11 played backwards during the freeze.
        if(bb_agaw.g_plr[51]>-1.0f){
            bb_agaw.g_DrawImg(1,bb_agaw.g_plr[18],bb_agaw.g_plr[19],t_s);
            for(int t_t5=0;t_t5<=2;t_t5=t_t5+1){
                float t_ff=(bb_app.g_Millisecs()+t_t5*500)%1500/750.0f;
                if(bb_agaw.g_plr[180]>0.0f){
                    t_ff=2.0f-t_ff;
                }
                bb_agaw.g_Alpha(1.75f-t_ff);
                if(bb_agaw.g_plr[7]>0.0f){
                    bb_agaw.g_SetSize(1.0f+2.0f*t_ff,-37171.0f);
                    t_s=5;
                    if(bb_agaw.g_plr[180]>0.0f){
                        t_s=11;
                    }
                    bb_agaw.g_DrawImg(1,bb_agaw.g_plr[18],bb_agaw.g_plr[19]+2.0f-16.0f*t_ff,t_s);
                }
            }
        }
        // Once the last life is gone, plr[51] is negative and the freeze is held at 5. That skips
        // movement and stops the kill below from running again.
        if(bb_agaw.g_plr[51]<0.0f){
            bb_agaw.g_plr[180]=5.0f;
        }
        // A kill needs the freeze to be at 0. It plays sound 4 and takes a life. Below 0 lives the
        // game ends; otherwise the player restarts at column 1, row plr[62]-4, with a 90-frame
        // freeze.
        if(t_Kill==1){
            if(bb_agaw.g_plr[180]==0.0f){
                bb_agaw.g_PlaySFX(4,-1.0f,1.0f,0.0f);
                bb_agaw.g_plr[51]=bb_agaw.g_plr[51]-1.0f;
                if(bb_agaw.g_plr[51]<0.0f){
                    bb_agaw.g_EndGame(0);
                    bb_agaw.g_StopTune();
                }
                if(bb_agaw.g_plr[51]>-1.0f){
                    bb_agaw.g_plr[1]=1.0f;
                    bb_agaw.g_plr[2]=bb_agaw.g_plr[62]-4.0f;
                    bb_agaw.g_plr[4]=0.0f;
                    bb_agaw.g_plr[180]=90.0f;
                }
                for(int t_e5=0;t_e5<=63;t_e5=t_e5+1){
                    bb_agaw.g_ThrowParticle(bb_agaw.g_plr[18],bb_agaw.g_plr[19],bb_agaw.g_Rand(2.0f,4.0f),bb_agaw.g_Rand(1.0f,3.0f),bb_random.g_Rnd2(0.0f,360.0f),bb_random.g_Rnd2(2.0f,5.0f));
                }
            }
        }
        // Saved for the next frame's goal-pad blink.
        bb_agaw.g_plr[99]=t_complete;
        bb_agaw.g_SetCol(255.0f,0.0f,0.0f,-100.0f);
        // A wavy red strip of 8 px columns runs along the bottom edge, 128 px past both sides.
        for(t_x2=-128;t_x2<=bb_agaw.g_jscrw+128;t_x2=t_x2+8){
            bb_agaw.g_Alpha((float)Math.sin((bb_app.g_Millisecs()/3+t_x2*3)*bb_std_lang.D2R)*0.25f+0.85f);
            t_y2=(int)(bb_agaw.g_jscrh-4+(float)Math.sin((bb_app.g_Millisecs()/4+t_x2*2)*bb_std_lang.D2R)*(float)Math.sin(bb_app.g_Millisecs()/7*bb_std_lang.D2R)*6.0f);
            bb_agaw.g_Rect(t_x2,t_y2,8.0f,160.0f,0.0f,0.0f);
        }
        // The bonus timer counts down only while no scroll is running, and it is zeroed during a
        // scroll.
        if(bb_agaw.g_plr[88]>0.0f){
            if(bb_agaw.g_plr[64]==0.0f){
                bb_agaw.g_plr[88]=bb_agaw.g_plr[88]-1.0f;
            }
        }
        if(bb_agaw.g_plr[64]>0.0f){
            bb_agaw.g_plr[88]=0.0f;
        }
        if(bb_agaw.g_plr[88]<0.0f){
            bb_agaw.g_plr[88]=0.0f;
        }
        if(bb_agaw.g_AGAW_ScreenshotMode==0){
            bb_agaw.g_ResetDraw();
            bb_agaw.g_SetSize(0.25f,-37171.0f);
            bb_agaw.g_Text(bb_agaw.g_jscrw-32,36.0f,"Bonus",1.0f,1.0f,0.0f,0.0f);
            bb_agaw.g_SetSize(0.5f,-37171.0f);
            // The HUD shows the timer divided by 10, the part a landing would add on top of the
            // base 5. It also shows one icon per remaining life, up to three.
            t_s=(int)(bb_agaw.g_plr[88]/10.0f);
            if(t_s<0){
                t_s=0;
            }
            bb_agaw.g_Text(bb_agaw.g_jscrw-32,24.0f,String.valueOf(t_s),1.0f,1.0f,0.0f,0.0f);
            bb_agaw.g_ResetDraw();
            bb_agaw.g_SetSize(0.25f,-37171.0f);
            bb_agaw.g_Alpha(0.75f);
            for(int t_fl=0;t_fl<=2;t_fl=t_fl+1){
                if(t_fl<(int)(bb_agaw.g_plr[51])){
                    bb_agaw.g_DrawImg(90,bb_agaw.g_jscrw/2+240+t_fl*24-16,24.0f,8);
                }
            }
        }
        bb_agaw.g_ShowScores(0,1,0,0,0,0);
        return 0;
    }
    /**
     * Starts a new game. It clears state, sets a 50 by 25 grid (columns 0-50, rows 0-25) and
     * places the player at column 1, row 21, on top of the start pad, whose top row is 22. It
     * builds the level, starts the music and switches to mode 10. With plr[51] at 3, the game ends
     * on the fourth death, when lives drop below 0.
     */
    public final int p_GotoGame() {
        bb_agaw.g_FlushGame(1,1,1);
        bb_agaw.g_plr[61]=50.0f;
        bb_agaw.g_plr[62]=25.0f;
        bb_agaw.g_plr[1]=1.0f;
        bb_agaw.g_plr[2]=bb_agaw.g_plr[62]-4.0f;
        p_GetLev();
        p_GetLev();
        // These values are set after the two p_GetLev calls, so they replace the increments those
        // calls made to plr[55] and plr[66].
        bb_agaw.g_plr[180]=180.0f;
        bb_agaw.g_plr[50]=0.0f;
        bb_agaw.g_plr[51]=3.0f;
        bb_agaw.g_plr[55]=1.0f;
        bb_agaw.g_plr[66]=0.0f;
        bb_agaw.g_PlayTune("pages",1);
        bb_agaw.g_Goto(10,-1);
        return 0;
    }
    /**
     * Runs every frame: it updates the world, steps the loader, then routes. Any g_AGAW_OptCred
     * value from 1 to 3 replaces the game modes with options, credits or name entry.
     * bb_asyncevent.g_UpdateAsyncEvents is called last, and the HTTP completion callback is
     * dispatched through it, so sending and receiving scores depends on it running every frame.
     */
    @Override
    public final int p_OnUpdate() {
        bb_agaw.g_Sprtup=0;
        bb_agaw.g_ResetDraw();
        bb_agaw.g_UpdateWorld();
        if(bb_agaw.g_AGAW_Loader>0){
            p_LoadScreen();
        }
        if(bb_agaw.g_AGAW_Loader==0){
            // Any mode other than the main menu resets the bar width, so the menu animation
            // replays on return.
            if(bb_agaw.g_AGAW_GameMode!=0){
                bb_agaw.g_AGAW_MenuPos[10]=-64;
            }
            if(bb_agaw.g_AGAW_OptCred==0){
                if(bb_agaw.g_AGAW_GameMode==0){
                    p_MainMenu();
                }else{
                    if(bb_agaw.g_AGAW_GameMode==1){
                        p_GotoMenu();
                    }else{
                        if(bb_agaw.g_AGAW_GameMode==10){
                            // Once the game has ended, pause is forced off so that p_Game keeps
                            // running.
                            if(bb_agaw.g_AGAW_EndofGame>0){
                                bb_agaw.g_AGAW_Paused=0;
                            }
                            if(bb_agaw.g_AGAW_Paused==0){
                                p_Game();
                            }
                            bb_agaw.g_InGame();
                        }else{
                            if(bb_agaw.g_AGAW_GameMode==11){
                                p_GotoGame();
                            }
                        }
                    }
                }
                if(bb_agaw.g_AGAW_EndofGame>0){
                    bb_agaw.g_GameOver();
                }
            }
            if(bb_agaw.g_AGAW_OptCred==1){
                bb_agaw.g_Options();
            }
            if(bb_agaw.g_AGAW_OptCred==2){
                bb_agaw.g_Credits();
            }
            if(bb_agaw.g_AGAW_OptCred==3){
                bb_agaw.g_EnterName();
            }
        }
        bb_agaw.g_Buffer();
        // A forced send sets g_AGAW_CanSend first, so the usual gate cannot block it, and then
        // clears the request.
        if(bb_agaw.g_AGAW_ForceSend==1){
            bb_agaw.g_AGAW_CanSend=1;
            p_SendScores(0);
            bb_agaw.g_AGAW_ForceSend=0;
        }
        bb_asyncevent.g_UpdateAsyncEvents();
        return 0;
    }
    /**
     * Fills g_AGAW_OnScore and g_AGAW_OnName from a reply split on {. The first token must be
     * OnlineScores, or the online board is switched off. Board b, entry n reads its name from
     * token b*22+n*4+2 and its score from the token after it. For example, board 1, entry 2 reads
     * tokens 32 and 33 into index (1+1)*20+2 = 42. Missing tokens give an empty name and a score
     * of 0, and a score that does not parse also becomes 0.
     */
    public final int p_ManageOnline(String t_ftxt) {
        // Any reply passed here re-enables sending.
        bb_agaw.g_AGAW_CanSend=1;
        bb_agaw.g_AGAW_OnlineBoard=1;
        String[] t_bit=bb_std_lang.split(t_ftxt,"{");
        if(t_bit[0].compareTo("OnlineScores")!=0){
            bb_agaw.g_AGAW_OnlineBoard=0;
        }else{
            for(int t_b=0;t_b<=bb_agaw.g_AGAW_Levels-1;t_b=t_b+1){
                for(int t_n=0;t_n<=4;t_n=t_n+1){
                    int t_i=t_b*22+t_n*4+1;
                    int t_u=(t_b+1)*20+t_n;
                    String t_score=(t_i+2<t_bit.length)?t_bit[t_i+2]:"";
                    if(t_score.compareTo("")!=0){
                        try{
                            bb_agaw.g_AGAW_OnScore[t_u]=Integer.parseInt(t_score.trim());
                        }catch(NumberFormatException t_ex){
                            bb_agaw.g_AGAW_OnScore[t_u]=0;
                        }
                    }
                    if(t_score.compareTo("")==0){
                        bb_agaw.g_AGAW_OnScore[t_u]=0;
                    }
                    bb_agaw.g_AGAW_OnName[t_u]=(t_i+1<t_bit.length)?t_bit[t_i+1]:"";
                }
            }
        }
        return 0;
    }
    /**
     * Called when a request finishes. Only the request stored in m_get_req updates the queue state
     * and the saved reply text, but any finished request re-enables sending. A reply whose first
     * 12 characters are OnlineScores goes to p_ManageOnline, which checks the same word again as
     * its first token.
     */
    @Override
    public final void p_OnHttpRequestComplete(c_HttpRequest t_req) {
        String t_out="";
        if(t_req==m_get_req){
            bb_agaw.g_AGAW_WebQueue=2;
            bb_agaw.g_AGAW_WebReceived=t_req.p_ResponseText();
        }
        bb_agaw.g_AGAW_CanSend=1;
        t_out=t_req.p_ResponseText();
        if(bb_agaw.g_Left(t_out,12).compareTo("OnlineScores")==0){
            p_ManageOnline(t_out);
        }
    }
}
