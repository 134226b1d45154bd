/*
 * Wraps ProcessorModule.provideProcessor in a Factory<Processor>. get() calls the module and
 * rejects null; create and the static proxy let callers build the factory or call the module
 * directly.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.processor.Processor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorModule_ProvideProcessorFactory implements Factory<Processor> {
  private final ProcessorModule module;

  public ProcessorModule_ProvideProcessorFactory(ProcessorModule module) {
    this.module = module;
  }

  @Override
  public Processor get() {
    // provideProcessor constructs a new Processor each time, so every get() here returns a
    // distinct object.
    return Preconditions.checkNotNull(
        module.provideProcessor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Processor> create(ProcessorModule module) {
    return new ProcessorModule_ProvideProcessorFactory(module);
  }

  public static Processor proxyProvideProcessor(ProcessorModule instance) {
    return instance.provideProcessor();
  }
}
