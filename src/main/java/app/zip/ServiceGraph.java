/*
 * Builds a dependency graph of providers, each wrapped by core.Providers.singleton and rooted at a
 * ContextModule for the given ServiceContext, and exposes the final ServiceFactory provider as
 * instance. Two DelegateProviders, clientRef and ref, break construction cycles. They are handed
 * to factories before their targets exist and are bound later: ref to stackProvider, and clientRef
 * to the tracer, which depends on ref through the controller factory. Both delegates are bound
 * before the constructor returns.
 */
package app.zip;

public final class ServiceGraph {
    public final core.Provider instance;

    public ServiceGraph(ServiceContext context) {
        ContextModule contextModule = new ContextModule(context);
        // provider is a SwitchProvider over the context with selector 4. samplerId, built from the
        // context and this provider, is then passed to many of the factories below.
        core.Provider provider = core.Providers.singleton(new inject.SwitchProvider(contextModule, 4));
        core.Provider samplerId = core.Providers.singleton(new binding.IdProvider(contextModule, provider));
        core.Provider effectiveIds = core.Providers.singleton(
                ids.IdFactories.effective);
        core.Provider clock = core.Providers.singleton(
                time.ClockFactory.instance
        );
        core.Provider executorService = core.Providers.singleton(
                new androidx.fragment.app.e0_2(samplerId, provider, clock)
        );
        core.Provider compiler = core.Providers.singleton(
                new build.CompilerProvider(2, contextModule, effectiveIds, executorService)
        );
        core.Provider configState = core.Providers.singleton(
                new config.ConfigProvider(7, contextModule)
        );
        // clientRef is a placeholder handed to serviceRef, scheduler, emitter, visibility,
        // sessions and storageManager before its target, the tracer, can be created.
        inject.DelegateProvider clientRef = new inject.DelegateProvider();
        core.Provider manager = core.Providers.singleton(
                StringResolver.instance
        );
        core.Provider serviceRef = core.Providers.singleton(
                new ServiceFactory(samplerId, clientRef, effectiveIds, manager, 1)
        );
        // ref is a second placeholder. scheduler takes it now, while its eventual target
        // stackProvider depends on threadSpan, which depends on scheduler, so ref can only be
        // bound after stackProvider exists.
        inject.DelegateProvider ref = new inject.DelegateProvider();
        core.Provider scheduler = core.Providers.singleton(
                new schedule.SchedulerProvider(samplerId, clientRef, ref, effectiveIds, executorService, 2)
        );
        core.Provider config = core.Providers.singleton(
                new inject.IndexProvider(samplerId, 2)
        );
        core.Provider effects = core.Providers.singleton(
                new inject.IndexProvider(samplerId, 1)
        );
        core.Provider emitter = core.Providers.singleton(
                new EmitterFactory(
                        samplerId,
                        clientRef,
                        serviceRef,
                        manager,
                        effectiveIds,
                        clock,
                        executorService
                )
        );
        core.Provider visibility = core.Providers.singleton(
                new build.VisibilityProvider(samplerId, 8, clientRef)
        );
        core.Provider sessions = core.Providers.singleton(
                new SessionsFactory(
                        samplerId,
                        clientRef,
                        serviceRef,
                        manager,
                        effectiveIds
                )
        );
        core.Provider storageManager = core.Providers.singleton(
                new inject.SwitchProvider(clientRef, 2)
        );
        core.Provider recordingSink = core.Providers.singleton(
                new record.SinkProvider(serviceRef, samplerId, storageManager, clock)
        );
        core.Provider threadSpan = core.Providers.singleton(
                new ThreadSpanFactory(
                        serviceRef,
                        clientRef,
                        scheduler,
                        config,
                        effects,
                        emitter,
                        visibility,
                        sessions,
                        recordingSink
                )
        );
        core.Provider framework = core.Providers.singleton(
                androidx.lifecycle.e0_2.u
        );
        core.Provider taskContext = core.Providers.singleton(
                task.TaskContexts.instance
        );
        core.Provider stackProvider = core.Providers.singleton(
                new StackFactory(
                        contextModule,
                        serviceRef,
                        threadSpan,
                        clientRef,
                        effectiveIds,
                        framework,
                        manager,
                        taskContext,
                        executorService
                )
        );
        // Each delegate may be set only once. A non-null delegate means it is already bound, and
        // rebinding is refused with IllegalStateException.
        if (ref.delegate != null) throw new IllegalStateException();
        ref.delegate = stackProvider;

        core.Provider contextController = core.Providers.singleton(
                new ControllerFactory(
                        configState,
                        ref,
                        effectiveIds,
                        contextModule,
                        provider,
                        manager,
                        executorService
                )
        );
        core.Provider tracer = core.Providers.singleton(
                new inject.TripleProvider(
                        1,
                        contextModule,
                        compiler,
                        contextController
                )
        );
        if (clientRef.delegate != null) throw new IllegalStateException();
        // clientRef is bound only after ref, because its target tracer depends on
        // contextController, which was given ref.
        clientRef.delegate = tracer;

        core.Provider controller = core.Providers.singleton(
                new inject.IndexProvider(contextModule, 3)
        );

        // trackers is built after both placeholders are bound, though it still receives them as
        // providers.
        core.Provider trackers = core.Providers.singleton(
                new TrackerFactory(
                        samplerId,
                        clientRef,
                        ref,
                        controller,
                        serviceRef,
                        effectiveIds,
                        framework,
                        manager,
                        clock,
                        executorService
                )
        );

        core.Providers.singleton(
                new inject.PairProvider(
                        trackers,
                        contextModule,
                        1
                )
        );

        core.Provider validation = core.Providers.singleton(
                new inject.SwitchProvider(contextModule, 3)
        );

        // instance uses ServiceFactory with context, samplerId, trackers, validation and selector
        // 0. This differs from serviceRef, which builds the same class from other inputs with
        // selector 1.
        this.instance = core.Providers.singleton(
                new ServiceFactory(
                        contextModule,
                        samplerId,
                        trackers,
                        validation,
                        0
                )
        );
    }
}
