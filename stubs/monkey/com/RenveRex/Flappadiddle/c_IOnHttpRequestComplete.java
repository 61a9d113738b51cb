// Stand-in for Monkey's brl.httprequest listener interface.
package com.RenveRex.Flappadiddle;

interface c_IOnHttpRequestComplete{
    void p_OnHttpRequestComplete(c_HttpRequest t_req);
}
