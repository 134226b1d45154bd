/*
 * One unit of work applied to a ProFunnel; the step classes implement apply.
 */
package com.melratia.trojanscanner.commerce.funnel;

interface FunnelStep {
    void apply(ProFunnel state);
}
