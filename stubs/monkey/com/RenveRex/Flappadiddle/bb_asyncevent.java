// Stand-in for Monkey's brl.asyncevent: finished requests are handed to their listeners on the
// game's thread, once per update.
package com.RenveRex.Flappadiddle;

import java.util.concurrent.ConcurrentLinkedQueue;

class bb_asyncevent{
    static final ConcurrentLinkedQueue<c_HttpRequest> g_Done=new ConcurrentLinkedQueue<c_HttpRequest>();
    public static int g_UpdateAsyncEvents(){
        c_HttpRequest t_req;
        while((t_req=g_Done.poll())!=null){
            t_req.m_onComplete.p_OnHttpRequestComplete(t_req);
        }
        return 0;
    }
}
