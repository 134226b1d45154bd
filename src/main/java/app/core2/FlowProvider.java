/*
 * Declares a collect operation with two arguments and a getter for an nc.h_2.
 */
package app.core2;

public interface FlowProvider {
    Object collect(ac.m_2 a, tb.c_2 b);

	nc.h_2 getFlow();
}
