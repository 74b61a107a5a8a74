/* Stand-in for the uPaaS SDK's signing hook (com.alibaba.mbg.upaas), whose native engine can't be had here. */
package com.alibaba.mbg.upaas;

/** Decodes protected strings and signs requests for the engine. */
public interface SecurityGuardWrapper {
    String decode(String input);

    String signRequest(String input, int requestType);
}
