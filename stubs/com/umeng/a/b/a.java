/*
 * Replacement for the online configuration service's listener: a() is called once the data is received.
 */
package com.umeng.a.b;

public interface a {

    void a();
}
