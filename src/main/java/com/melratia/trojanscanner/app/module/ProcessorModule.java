/*
 * Dagger module that supplies a @Singleton-scoped Processor made with its no-argument constructor.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.processor.Processor;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ProcessorModule {

    @Provides
    @Singleton
    Processor provideProcessor(){
        return new Processor();
    }
}
