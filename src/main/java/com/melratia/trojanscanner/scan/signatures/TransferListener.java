package com.melratia.trojanscanner.scan.signatures;

/**
 * channelCount is given at start, bytesReadDelta per finished block, and id on failure.
 */
public interface TransferListener { void onStarted(int channelCount); void onBlockCompleted(int bytesReadDelta); void onFailed(int id); void onIndefinite(); void onDefinite(); }
