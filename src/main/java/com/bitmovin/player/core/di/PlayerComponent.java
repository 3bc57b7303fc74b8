/*
 * Builds the player's object graph in four nested scopes: one player component made from a
 * context, a player config, an environment and ExoPlayer settings, playlist components made from
 * it per playlist config, source components per source, and source event components handed out
 * through the playlist's ad manager. Each component wires its providers in its constructor. Most
 * are wrapped in DoubleCheck, so an object is built on its first get and then reused within that
 * component instance. Child components read their parents' provider fields directly and so share
 * the parents' instances. A provider is captured by value when the next factory is created, so the
 * initialize methods must run in the order the constructors call them.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.module.PlayerModule;
import com.bitmovin.player.core.module.ViewConfigFactory;
import com.bitmovin.player.core.module.PlaylistListenerFactory;
import com.bitmovin.player.core.module.PlaybackHooksFactory;
import com.bitmovin.player.core.module.PreloadPolicyFactory;
import com.bitmovin.player.core.module.SourceDefaultsFactory;
import com.bitmovin.player.core.module.SourceHooksFactory;
import com.bitmovin.player.core.module.PlaylistHooksFactory;
import com.bitmovin.player.core.module.AdLoaderBindingFactory;
import com.bitmovin.player.core.module.AdEngineBindingFactory;
import com.bitmovin.player.core.module.AdTimerBindingFactory;
import com.bitmovin.player.core.module.AdBreakSchedulerFactory;
import com.bitmovin.player.core.module.TextRendererFactory;
import com.bitmovin.player.core.module.RendererSetFactory;
import com.bitmovin.player.core.module.CoordinatorBindingFactory;
import com.bitmovin.player.core.module.MergedConfigFactory;
import com.bitmovin.player.core.module.InitialStateFactory;
import com.bitmovin.player.core.module.CacheFactory;
import com.bitmovin.player.core.module.TimerFactory;
import com.bitmovin.player.core.module.ClockFactory;
import com.bitmovin.player.core.module.ImageFormatFactory;
import com.bitmovin.player.core.module.SubtitleDefaultsFactory;
import com.bitmovin.player.core.module.ScreenFactory;
import com.bitmovin.player.core.ads.PlaybackSessionFactory;
import com.bitmovin.player.core.ads.EngineFactory;
import com.bitmovin.player.core.ads.SegmentFactory;
import com.bitmovin.player.core.ads.TimelineFactory;
import com.bitmovin.player.core.ads.EventFactory;
import com.bitmovin.player.core.adloader.LoaderFactory;
import com.bitmovin.player.core.adloader.SubtitleFactory;
import com.bitmovin.player.core.adloader.ListenerFactory;
import com.bitmovin.player.core.adloader.TrackFactory;
import com.bitmovin.player.core.state.PlaybackStateHolder;
import com.bitmovin.player.core.media.CueProvider;
import com.bitmovin.player.core.player.PlayerEnvironment;
import com.bitmovin.player.core.player.ManagerFactory;
import com.bitmovin.player.core.player.Dispatcher;
import com.bitmovin.player.core.player.Scheduler;
import com.bitmovin.player.core.player.Resolver;
import com.bitmovin.player.core.player.Registry;
import com.bitmovin.player.core.player.Session;
import com.bitmovin.player.core.player.PlayerController;
import com.bitmovin.player.core.player.SourceController;
import com.bitmovin.player.core.player.TimeTracker;
import com.bitmovin.player.core.player.Store;
import com.bitmovin.player.core.player.Collector;
import com.bitmovin.player.core.player.Reporter;
import com.bitmovin.player.core.sync.SyncManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dependency graph for the player, playlist, source and source event scopes.
 */
@SuppressWarnings("all")
public abstract class PlayerComponent {
  /**
   * Returns a factory that can be used to create instances of {@link PlayerCore}.
   */
  public static PlayerCore.Factory playerComponentFactory() {
    // Every call returns a new stateless factory. Two players built through separate create calls
    // share no provider and no cached instance.
    return new PlayerComponentFactory();
  }

  /**
   * Turns the four runtime inputs into a root component. The modules are created here, so callers
   * never supply them.
   */
  private static final class PlayerComponentFactory implements PlayerCore.Factory {
    @Override
    public PlayerCore create(Context context, PlayerConfig config, PlayerEnvironment environment,
        com.bitmovin.player.core.exoplayer.ExoPlayerSettings settings) {
      // All four inputs are checked before any provider is wired, so a null argument throws
      // NullPointerException and no half-built component is left behind.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(environment);
      Preconditions.checkNotNull(settings);
      // Each component gets fresh CoreModule and PlayerModule instances. Module-backed factories
      // such as ScopeFactory, ConnectivityFactory and ViewConfigFactory hold the module passed
      // here, so module state is never shared between players.
      return new PlayerComponentImpl(new com.bitmovin.player.core.module.CoreModule(), new PlayerModule(), context, config, environment, settings);
    }
  }

  /**
   * Root scope. Its provider fields are package-visible rather than private because the playlist,
   * source and source event components read them directly. That direct access is how all children
   * of one player reach the same store, event emitter and ExoPlayer wrapper instances.
   */
  private static final class PlayerComponentImpl implements PlayerCore {
    Provider trackSelectorProvider;
    Provider providePlayerSettingsProvider;
    Provider httpDataSourceProvider;
    Provider cacheProvider;
    Provider throttlerProvider;
    Provider exoPlayerWrapperProvider;
    Provider analyticsConfigProvider;
    Provider analyticsCollectorProvider;
    Provider resolverProvider;
    Provider castContextProvider;
    Provider orientationListenerProvider;
    Provider screenProvider;
    Provider surfaceHolderProvider;
    Provider videoRendererProvider;
    Provider metadataServiceProvider;
    Provider volumeControllerProvider;
    Provider eventProvider;
    Provider playbackConfigProvider;
    Provider adPlayerProvider;
    Provider engineProvider;
    Provider adConfigProvider;
    Provider playbackStateHolderProvider;
    Provider adViewProvider;
    Provider viewConfigProvider;
    Provider screenConfigProvider;
    Provider extensionProvider;
    Provider lifecycleProvider;
    Provider providePlayerConfigProvider;
    Provider castManagerProvider;
    Provider provideContextProvider;
    Provider frameCounterProvider;
    Provider handlerProvider;
    Provider bufferMonitorProvider;
    Provider scopeProvider;
    Provider playerProvider;
    Provider eventEmitterProvider;
    Provider playbackStatisticsProvider;
    Provider reducerProvider;
    Provider deviceTrackerProvider;
    Provider initialStateProvider;
    Provider licenseStoreProvider;
    Provider playerStoreProvider;
    Provider codecCapabilitiesProvider;
    Provider deviceInformationProvider;
    Provider connectivityProvider;
    Provider codecListProvider;
    Provider displayInfoProvider;
    Provider codecSupportProvider;
    Provider captionSettingsProvider;
    Provider codecSelectorProvider;
    Provider clockProvider;
    Provider timerProvider;
    Provider provideEnvironmentProvider;
    Provider playbackTickerProvider;
    Provider telemetryCollectorProvider;
    Provider storeEventsProvider;
    Provider looperProvider;
    Provider timelineProvider;
    Provider bitrateConfigProvider;
    Provider bandwidthMeterProvider;
    Provider loadControlProvider;
    Provider logSinkProvider;
    Provider loggerProvider;
    /**
     * Self-reference handed to PlaylistComponentFactory, so every playlist component points back
     * to this exact player graph.
     */
    private final PlayerComponentImpl playerComponentImpl = this;

    PlayerComponentImpl(com.bitmovin.player.core.module.CoreModule coreModule, PlayerModule playerModule,
        Context context, PlayerConfig config, PlayerEnvironment environment,
        com.bitmovin.player.core.exoplayer.ExoPlayerSettings settings) {
      // The call order is fixed by capture timing. initializeCore assigns the config, context,
      // store, timer, logger and emitter providers that the other two methods pass into their
      // factories. initializeModulesAndLoaders in turn assigns the ExoPlayer wrapper, resolver and
      // ad engine that initializeWrapperAndEvents needs. If any call is moved earlier, a factory
      // would capture a field that is still null.
      initializeCore(coreModule, playerModule, context, config, environment, settings);
      initializeModulesAndLoaders(coreModule, playerModule, context, config, environment, settings);
      initializeWrapperAndEvents(coreModule, playerModule, context, config, environment, settings);
    }

    /**
     * Second wiring step. It depends on providers from initializeCore and fills in the networking,
     * ExoPlayer, analytics, rendering and ad-engine providers.
     */
    private void initializeModulesAndLoaders(com.bitmovin.player.core.module.CoreModule coreModule,
        PlayerModule playerModule, Context context, PlayerConfig config, PlayerEnvironment environment,
        com.bitmovin.player.core.exoplayer.ExoPlayerSettings settings) {
      // timerProvider, loggerProvider and codecSelectorProvider were all assigned in
      // initializeCore, which is why this method must run after it.
      this.trackSelectorProvider = DoubleCheck.provider(com.bitmovin.player.core.exoplayer.TrackSelectorFactory.create(timerProvider, loggerProvider, codecSelectorProvider));
      // The raw settings object is bound as an instance provider. The typed local lets the same
      // provider go to the HTTP data source factory and, through the field, to the ExoPlayer
      // wrapper.
      dagger.internal.Factory settingsFactory = (dagger.internal.Factory) (this.providePlayerSettingsProvider = InstanceFactory.create(settings));
      this.httpDataSourceProvider = DoubleCheck.provider(com.bitmovin.player.core.network.HttpDataSourceFactory.create(provideContextProvider, eventEmitterProvider, trackSelectorProvider, settingsFactory));
      this.cacheProvider = DoubleCheck.provider(CacheFactory.create(provideContextProvider, providePlayerConfigProvider));
      // The throttler takes no inputs. The local copy passes the same DoubleCheck instance to the
      // wrapper below, and throttleControllerProvider in the playlist scope reads it through the
      // field.
      Provider throttler = this.throttlerProvider = DoubleCheck.provider(com.bitmovin.player.core.throttle.ThrottlerFactory.create());
      // The ExoPlayer wrapper needs every provider created so far: seven from initializeCore plus
      // the track selector, HTTP data source, cache, throttler and settings from the lines above.
      // Because it is DoubleCheck-wrapped, all scopes that read exoPlayerWrapperProvider get one
      // shared wrapper per player.
      this.exoPlayerWrapperProvider = DoubleCheck.provider(com.bitmovin.player.core.exoplayer.ExoPlayerWrapperFactory.create(provideContextProvider, playerStoreProvider, timerProvider, eventEmitterProvider, bandwidthMeterProvider, loadControlProvider, loggerProvider, trackSelectorProvider, httpDataSourceProvider, cacheProvider, throttler, providePlayerSettingsProvider));
      Provider analyticsConfig = this.analyticsConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.analytics.AnalyticsConfigFactory.create());
      // The analytics config is only reachable through this collector. The collector also feeds
      // captionSettingsProvider, which is assigned in initializeWrapperAndEvents.
      this.analyticsCollectorProvider = DoubleCheck.provider(com.bitmovin.player.core.analytics.AnalyticsCollectorFactory.create(eventEmitterProvider, deviceInformationProvider, analyticsConfig));
      // Must follow the wrapper line, because the resolver captures exoPlayerWrapperProvider by
      // value when this line runs.
      this.resolverProvider = DoubleCheck.provider(Resolver.create(timerProvider, playerStoreProvider, eventEmitterProvider, exoPlayerWrapperProvider));
      this.castContextProvider = DoubleCheck.provider(com.bitmovin.player.core.casting.CastContextFactory.create());
      this.orientationListenerProvider = DoubleCheck.provider(com.bitmovin.player.core.orientation.OrientationListenerFactory.create(provideContextProvider, eventEmitterProvider));
      // The nested assignment runs the inner expression first, so screenProvider is set before the
      // surface holder factory captures it. The surface holder then goes to the video renderer
      // here and to the playlist-scope surface controller.
      Provider surfaceHolder = this.surfaceHolderProvider = DoubleCheck.provider(com.bitmovin.player.core.rendering.SurfaceHolderFactory.create(this.screenProvider = DoubleCheck.provider(ScreenFactory.create())));
      this.videoRendererProvider = DoubleCheck.provider(com.bitmovin.player.core.rendering.VideoRendererFactory.create(eventEmitterProvider, orientationListenerProvider, surfaceHolder));
      this.metadataServiceProvider = DoubleCheck.provider(com.bitmovin.player.core.metadata.MetadataServiceFactory.create(eventEmitterProvider));
      this.volumeControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.volume.VolumeControllerFactory.create(eventEmitterProvider));
      // Wraps the player event emitter for the ad engine below. The engine reads this through the
      // eventProvider field.
      this.eventProvider = DoubleCheck.provider(EventFactory.create(eventEmitterProvider));
      this.playbackConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackConfigFactory.create(providePlayerConfigProvider));
      Provider adPlayer = this.adPlayerProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdPlayerFactory.create());
      // The ad engine combines context, config, store, the event wrapper, playback config and the
      // ad player. Source event components later read engineProvider, so every ad session of a
      // player shares one engine.
      this.engineProvider = DoubleCheck.provider(EngineFactory.create(provideContextProvider, providePlayerConfigProvider, playerStoreProvider, eventProvider, playbackConfigProvider, adPlayer));
      // The ad config derives from the player config. It feeds the ad view here and the
      // playlist-scope state controller.
      this.adConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdConfigFactory.create(providePlayerConfigProvider));
      Provider playbackStateHolder = this.playbackStateHolderProvider = DoubleCheck.provider(PlaybackStateHolder.create());
      // The ad view reads the playback state holder created on the line above. The playlist
      // scope's state controller is given the same holder, so both observe one state object per
      // player.
      this.adViewProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdViewFactory.create(provideContextProvider, eventEmitterProvider, adConfigProvider, playbackStateHolder, providePlayerConfigProvider));
      // Both view configs come from the PlayerModule created for this component, not from the
      // PlayerConfig argument.
      this.viewConfigProvider = DoubleCheck.provider(ViewConfigFactory.create(playerModule));
      this.screenConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.module.ScreenConfigFactory.create(playerModule));
    }

    /**
     * Last player-scope wiring step. It builds the public player object and the remaining device,
     * license and codec-capability providers, which need outputs from both earlier steps.
     */
    private void initializeWrapperAndEvents(com.bitmovin.player.core.module.CoreModule coreModule,
        PlayerModule playerModule, Context context, PlayerConfig config, PlayerEnvironment environment,
        com.bitmovin.player.core.exoplayer.ExoPlayerSettings settings) {
      this.extensionProvider = DoubleCheck.provider(com.bitmovin.player.core.module.ExtensionFactory.create(playerModule));
      // The lifecycle has no inputs. The local keeps the same DoubleCheck instance for the cast
      // manager.
      Provider lifecycle = this.lifecycleProvider = DoubleCheck.provider(com.bitmovin.player.core.lifecycle.LifecycleFactory.create());
      // castContextProvider comes from initializeModulesAndLoaders, so this step must run after
      // that one.
      this.castManagerProvider = DoubleCheck.provider(com.bitmovin.player.core.casting.CastManagerFactory.create(castContextProvider, provideContextProvider, deviceInformationProvider, eventEmitterProvider, lifecycle));
      Provider frameCounter = this.frameCounterProvider = DoubleCheck.provider(com.bitmovin.player.core.tracking.FrameCounterFactory.create());
      // Buffer monitoring combines the timer, emitter, cast manager, ExoPlayer wrapper and the
      // frame counter from the line above.
      Provider bufferMonitor = this.bufferMonitorProvider = DoubleCheck.provider(com.bitmovin.player.core.buffering.BufferMonitorFactory.create(timerProvider, eventEmitterProvider, castManagerProvider, exoPlayerWrapperProvider, frameCounter));
      // The Player object exposed by getPlayer. Its factory captures providers from all three
      // initialize steps, so it is wired only after all of them exist. None of these objects is
      // built yet: the first getPlayer call builds the player and, through it, whatever
      // dependencies its factory requests.
      this.playerProvider = DoubleCheck.provider(com.bitmovin.player.core.api.PlayerImplFactory.create(providePlayerConfigProvider, scopeProvider, eventEmitterProvider, playerStoreProvider, deviceInformationProvider, codecSelectorProvider, telemetryCollectorProvider, storeEventsProvider, timelineProvider, exoPlayerWrapperProvider, analyticsCollectorProvider, resolverProvider,
          castContextProvider, videoRendererProvider, metadataServiceProvider, volumeControllerProvider, engineProvider, adViewProvider, viewConfigProvider, screenConfigProvider, extensionProvider, bufferMonitor, clockProvider));
      this.playbackStatisticsProvider = DoubleCheck.provider(com.bitmovin.player.core.tracking.PlaybackStatisticsFactory.create());
      this.deviceTrackerProvider = DoubleCheck.provider(com.bitmovin.player.core.tracking.DeviceTrackerFactory.create(provideContextProvider));
      // The license store needs cacheProvider from initializeModulesAndLoaders. Playlist-scope
      // interstitial and listener factories and the source-scope DRM session manager read it too.
      this.licenseStoreProvider = DoubleCheck.provider(com.bitmovin.player.core.license.LicenseStoreFactory.create(provideContextProvider, providePlayerConfigProvider, cacheProvider));
      // codecSupportProvider was assigned inside the nested codec chain in initializeCore.
      this.codecCapabilitiesProvider = DoubleCheck.provider(com.bitmovin.player.core.player.CodecCapabilitiesFactory.create(codecSupportProvider));
      // Connectivity and display info both go through CoreModule methods with the context. The
      // statistics collector and thumbnail loader consume them in the child scopes.
      this.connectivityProvider = DoubleCheck.provider(com.bitmovin.player.core.module.ConnectivityFactory.create(coreModule, provideContextProvider));
      this.displayInfoProvider = DoubleCheck.provider(com.bitmovin.player.core.module.DisplayInfoFactory.create(coreModule, provideContextProvider));
      this.captionSettingsProvider = DoubleCheck.provider(com.bitmovin.player.core.subtitles.CaptionSettingsFactory.create(analyticsCollectorProvider));
    }

    /**
     * The first call builds the player graph on demand. Later calls return the same cached
     * instance through DoubleCheck.
     */
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }

    /**
     * First wiring step. It binds the raw inputs as instance providers and creates the providers
     * nearly every other step depends on: emitter, store, device information, codec selection,
     * timer and logging.
     */
    private void initializeCore(com.bitmovin.player.core.module.CoreModule coreModule, PlayerModule playerModule,
        Context context, PlayerConfig config, PlayerEnvironment environment,
        com.bitmovin.player.core.exoplayer.ExoPlayerSettings settings) {
      // The PlayerConfig is bound as an instance provider, so every factory that captures it sees
      // the exact object the caller passed to create.
      this.providePlayerConfigProvider = InstanceFactory.create(config);
      // Java evaluates the innermost argument first. So provideContextProvider is assigned first,
      // then handlerProvider, then scopeProvider, and the event emitter is wired last over that
      // scope. All four fields are set when this statement completes.
      this.eventEmitterProvider = DoubleCheck.provider(com.bitmovin.player.core.source.EventEmitterFactory.create(this.scopeProvider = DoubleCheck.provider(com.bitmovin.player.core.module.ScopeFactory.create(coreModule,
          this.handlerProvider = DoubleCheck.provider(com.bitmovin.player.core.module.HandlerFactory.create(coreModule, this.provideContextProvider = InstanceFactory.create(context)))))));
      this.reducerProvider = DoubleCheck.provider(com.bitmovin.player.core.store.ReducerFactory.create());
      Provider initialState = this.initialStateProvider = DoubleCheck.provider(InitialStateFactory.create(providePlayerConfigProvider));
      // The player store starts from the initial state derived from the player config and applies
      // updates through the reducer. Playlist and source stores are built on top of it.
      this.playerStoreProvider = DoubleCheck.provider(com.bitmovin.player.core.store.PlayerStoreFactory.create(reducerProvider, initialState));
      this.deviceInformationProvider = DoubleCheck.provider(com.bitmovin.player.core.player.DeviceInformationFactory.create(provideContextProvider, providePlayerConfigProvider));
      // The nested chain runs list, then support, then selector, assigning codecListProvider and
      // codecSupportProvider along the way. The selector also receives the event emitter assigned
      // above.
      this.codecSelectorProvider = DoubleCheck.provider(com.bitmovin.player.core.codec.CodecSelectorFactory.create(this.codecSupportProvider = DoubleCheck.provider(com.bitmovin.player.core.codec.CodecSupportFactory.create(this.codecListProvider = DoubleCheck.provider(com.bitmovin.player.core.codec.CodecListFactory.create(provideContextProvider)))),
          eventEmitterProvider));
      // The timer is built over a clock provider that is assigned in the same statement. Other
      // factories later take that clock directly.
      this.timerProvider = DoubleCheck.provider(TimerFactory.create(this.clockProvider = DoubleCheck.provider(ClockFactory.create())));
      this.provideEnvironmentProvider = InstanceFactory.create(environment);
      Provider playbackTicker = this.playbackTickerProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackTickerFactory.create(timerProvider));
      // Telemetry pulls together timer, emitter, environment, device information, codec selection
      // and the playback ticker from the line above, so all of these must already be assigned.
      this.telemetryCollectorProvider = DoubleCheck.provider(com.bitmovin.player.core.telemetry.TelemetryCollectorFactory.create(timerProvider, eventEmitterProvider, provideEnvironmentProvider, deviceInformationProvider, codecSelectorProvider, playbackTicker));
      this.storeEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.event.StoreEventsFactory.create(playerStoreProvider));
      Provider looper = this.looperProvider = DoubleCheck.provider(com.bitmovin.player.core.module.LooperFactory.create());
      // The timeline combines the event emitter, the looper from the line above and the player
      // store. The player object and the ad segment factory both use it.
      this.timelineProvider = DoubleCheck.provider(TimelineFactory.create(eventEmitterProvider, looper, playerStoreProvider));
      Provider bitrateConfig = this.bitrateConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.bitrate.BitrateConfigFactory.create(providePlayerConfigProvider, eventEmitterProvider));
      // The bitrate config is derived from the player config and also goes directly to the
      // playlist-scope media source builder. The bandwidth meter gets both the bitrate config and
      // the raw player config.
      this.bandwidthMeterProvider = DoubleCheck.provider(com.bitmovin.player.core.bitrate.BandwidthMeterFactory.create(provideContextProvider, bitrateConfig, providePlayerConfigProvider));
      this.loadControlProvider = DoubleCheck.provider(com.bitmovin.player.core.exoplayer.LoadControlFactory.create());
      // The log sink is assigned inside the logger's argument, so both fields exist after this
      // line. The logger is consumed by the track selector and ExoPlayer wrapper even though they
      // are wired in a later method.
      this.loggerProvider = DoubleCheck.provider(com.bitmovin.player.core.logging.LoggerFactory.create(this.logSinkProvider = DoubleCheck.provider(com.bitmovin.player.core.logging.LogSinkFactory.create())));
    }

    @Override
    public PlaylistComponent.Factory createPlaylistComponentFactory() {
      // Each call returns a new factory bound to this player graph. Every playlist it creates
      // shares this player's providers but has its own playlist-scoped instances.
      return new PlaylistComponentFactory(playerComponentImpl);
    }
  }

  /**
   * Playlist scope. It keeps a reference to its player component and creates its own
   * playlist-level providers on top of it. Fields are package-visible because source and source
   * event components read them directly.
   */
  private static final class PlaylistComponentImpl implements PlaylistComponent {
    Provider listenerProvider;
    Provider interstitialConfigProvider;
    Provider adScheduleConfigProvider;
    Provider interstitialControllerProvider;
    Provider adScheduleProvider;
    Provider playbackSessionProvider;
    Provider adScheduleHolderProvider;
    Provider playlistListenerProvider;
    Provider adListenerBindingProvider;
    Provider trackingRegistryProvider;
    Provider adCoordinatorProvider;
    Provider thumbnailCacheProvider;
    Provider sourceEventComponentFactoryProvider;
    Provider previewLoaderProvider;
    Provider adManagerProvider;
    Provider adStateProvider;
    Provider videoTrackProvider;
    Provider playbackClockProvider;
    Provider errorRecoveryProvider;
    Provider throttleControllerProvider;
    Provider playbackConfigApplierProvider;
    Provider volumeStateProvider;
    Provider surfaceControllerProvider;
    Provider managerProvider;
    Provider statisticsCollectorProvider;
    Provider metadataListenerProvider;
    Provider playbackErrorProvider;
    Provider preloadPolicyProvider;
    Provider syncOptionsProvider;
    Provider syncScheduleProvider;
    Provider registryProvider;
    Provider syncMonitorProvider;
    Provider playlistHooksProvider;
    Provider metadataControllerProvider;
    Provider eventForwarderProvider;
    Provider playlistConfigProvider;
    Provider sourceDefaultsProvider;
    Provider mergedConfigProvider;
    Provider segmentProvider;
    Provider playlistStateProvider;
    Provider renderScopeProvider;
    Provider reporterProvider;
    Provider loadEventsProvider;
    Provider storeProvider;
    Provider audioTrackControllerProvider;
    Provider bitrateSelectorProvider;
    Provider seekControllerProvider;
    Provider bitrateLimitsProvider;
    Provider cueProvider;
    Provider mediaSourceBuilderProvider;
    Provider qualityControllerProvider;
    Provider playlistScopeProvider;
    Provider collectorProvider;
    Provider syncStateProvider;
    Provider dispatcherProvider;
    Provider playlistEventsProvider;
    Provider playbackHooksProvider;
    Provider syncEventsProvider;
    Provider sourceHooksProvider;
    Provider syncClockProvider;
    Provider playlistExtrasProvider;
    Provider syncControllerProvider;
    Provider sessionImplProvider;
    Provider syncManagerProvider;
    Provider loaderProvider;
    Provider syncPolicyProvider;
    Provider adPipelineProvider;
    Provider schedulerProvider;
    Provider adRequestProvider;
    Provider syncTimeProvider;
    Provider subtitleProvider;
    Provider playbackCoordinatorProvider;
    Provider trackProvider;
    Provider coordinatorBindingProvider;
    Provider stateTimerProvider;
    Provider qualityStateProvider;
    Provider stateObserverProvider;
    Provider videoQualityProvider;
    Provider stateDefaultsProvider;
    Provider timelineStateProvider;
    Provider stateSnapshotProvider;
    Provider resourceLoaderProvider;
    Provider stateControllerProvider;
    private final PlaylistComponentImpl playlistComponentImpl = this;
    /**
     * The parent graph. Every player-level dependency of a playlist provider is read from here at
     * the time it is wired.
     */
    private final PlayerComponentImpl playerComponentImpl;

    PlaylistComponentImpl(PlayerComponentImpl playerComponent, com.bitmovin.player.core.module.PlaylistModule playlistModule,
        PlaylistConfig config) {
      // The parent reference must be set before the initialize calls, since they all read
      // playerComponentImpl.
      this.playerComponentImpl = playerComponent;
      // The four steps run in this order regardless of where the methods appear below. initialize
      // sets the config, state, store, scope and sync providers. initialize2 uses them for ads,
      // playback and the manager. initialize3 assembles the session. initialize4 adds the state
      // controller and playback session on top.
      initialize(playlistModule, config);
      initialize2(playlistModule, config);
      initialize3(playlistModule, config);
      initialize4(playlistModule, config);
    }

    /**
     * Third playlist step. It reads fields from the first two, such as managerProvider,
     * playlistHooksProvider, preloadPolicyProvider and statisticsCollectorProvider, so it must
     * follow initialize2.
     */
    private void initialize3(com.bitmovin.player.core.module.PlaylistModule playlistModule, PlaylistConfig config) {
      this.metadataControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.metadata.MetadataControllerFactory.create(this.playlistStateProvider, reporterProvider, this.storeProvider, playerComponentImpl.eventEmitterProvider, mediaSourceBuilderProvider, playlistHooksProvider, coordinatorBindingProvider, preloadPolicyProvider));
      this.eventForwarderProvider = DoubleCheck.provider(com.bitmovin.player.core.event.EventForwarderFactory.create(this.storeProvider, playerComponentImpl.storeEventsProvider));
      // The source defaults come from the PlaylistModule. They are not DoubleCheck-wrapped, so
      // this component adds no caching, and each get is answered by the factory itself. The typed
      // reference is handed straight to the segment factory and the session.
      SourceDefaultsFactory sourceDefaults = (SourceDefaultsFactory) (this.sourceDefaultsProvider = SourceDefaultsFactory.create(playlistModule));
      Provider manager = managerProvider;
      PlayerComponentImpl component1 = playerComponentImpl;
      // managerProvider was assigned near the end of initialize2. The local copies only shorten
      // the argument list and refer to the same provider objects as the fields.
      this.segmentProvider = DoubleCheck.provider(SegmentFactory.create(manager, sourceDefaults, component1.screenConfigProvider, component1.timelineProvider, this.playlistScopeProvider));
      PlayerComponentImpl component2 = playerComponentImpl;
      // The render scope combines the ExoPlayer wrapper and the frame counter. It is shared by
      // load events here and by the source-level event emitter and seek handler.
      Provider renderScope = this.renderScopeProvider = DoubleCheck.provider(com.bitmovin.player.core.scope.RenderScopeFactory.create(component2.exoPlayerWrapperProvider, component2.frameCounterProvider));
      this.loadEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.event.LoadEventsFactory.create(this.playlistScopeProvider, this.playlistStateProvider, playerComponentImpl.loadControlProvider, renderScope));
      Provider playlistScope = this.playlistScopeProvider;
      Provider playlistState = this.playlistStateProvider;
      PlayerComponentImpl component3 = playerComponentImpl;
      this.audioTrackControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.audio.AudioTrackControllerFactory.create(playlistScope, playlistState, component3.eventEmitterProvider, this.storeProvider, component3.exoPlayerWrapperProvider, component3.trackSelectorProvider));
      this.seekControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.seeking.SeekControllerFactory.create(this.playlistStateProvider, this.storeProvider, playerComponentImpl.exoPlayerWrapperProvider));
      Provider playlistScope2 = this.playlistScopeProvider;
      Provider playlistState2 = this.playlistStateProvider;
      Provider store = this.storeProvider;
      PlayerComponentImpl component4 = playerComponentImpl;
      this.cueProvider = DoubleCheck.provider(CueProvider.create(playlistScope2, playlistState2, store, component4.eventEmitterProvider, component4.exoPlayerWrapperProvider));
      this.qualityControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualityControllerFactory.create(this.playlistStateProvider, this.playlistScopeProvider, qualityStateProvider));
      // The collector and dispatcher both use schedulerProvider from initialize. The dispatcher
      // also gets the sync state, the sync controller and this collector.
      Provider collector = this.collectorProvider = DoubleCheck.provider(Collector.create(schedulerProvider, this.playlistStateProvider));
      this.dispatcherProvider = DoubleCheck.provider(Dispatcher.create(this.playlistStateProvider, this.storeProvider, this.playlistScopeProvider, schedulerProvider, syncStateProvider, this.syncControllerProvider, collector));
      // Like the source defaults, the playback hooks, source hooks, playlist extras, preload
      // policy, playlist listener and playlist hooks are plain PlaylistModule factories with no
      // DoubleCheck wrapper.
      this.playbackHooksProvider = PlaybackHooksFactory.create(playlistModule);
      this.sourceHooksProvider = SourceHooksFactory.create(playlistModule);
      com.bitmovin.player.core.module.PlaylistExtrasFactory playlistExtras = (com.bitmovin.player.core.module.PlaylistExtrasFactory) (this.playlistExtrasProvider = com.bitmovin.player.core.module.PlaylistExtrasFactory.create(playlistModule));
      Provider playlistConfig = this.playlistConfigProvider;
      Provider playlistState3 = this.playlistStateProvider;
      PlayerComponentImpl component5 = playerComponentImpl;
      // The session behind getPlaybackController. It takes almost every playlist provider built so
      // far, so this line has to come after all of them, including the cue, quality, dispatcher
      // and sync schedule providers.
      this.sessionImplProvider = DoubleCheck.provider(com.bitmovin.player.core.player.SessionImplFactory.create(playlistConfig, playlistState3, component5.eventEmitterProvider, reporterProvider, this.storeProvider, mediaSourceBuilderProvider, managerProvider, statisticsCollectorProvider, metadataListenerProvider,
          playbackErrorProvider, registryProvider, syncMonitorProvider, metadataControllerProvider, eventForwarderProvider, segmentProvider, loadEventsProvider, audioTrackControllerProvider, seekControllerProvider, cueProvider, qualityControllerProvider, syncScheduleProvider, dispatcherProvider, component5.screenConfigProvider,
          playlistHooksProvider, sourceDefaultsProvider, playbackHooksProvider, sourceHooksProvider, playlistExtras));
      // The ad tag and ad response parser factories are created inline and not wrapped. They are
      // reachable only through this loader, which also captures syncManagerProvider and
      // coordinatorBindingProvider from initialize.
      this.loaderProvider = DoubleCheck.provider(LoaderFactory.create(this.playlistStateProvider, playerComponentImpl.eventEmitterProvider, syncManagerProvider, coordinatorBindingProvider, com.bitmovin.player.core.adloader.AdTagParserFactory.create(),
          com.bitmovin.player.core.adloader.AdResponseParserFactory.create()));
      // The ad pipeline joins the listener from the end of initialize with the schedule holder and
      // listener binding from the start of initialize2.
      this.adPipelineProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdPipelineFactory.create(listenerProvider, adScheduleHolderProvider, adListenerBindingProvider));
      Provider adRequest = this.adRequestProvider = DoubleCheck.provider(com.bitmovin.player.core.adloader.AdRequestFactory.create(resourceLoaderProvider, playerComponentImpl.eventEmitterProvider));
      PlayerComponentImpl component6 = playerComponentImpl;
      // The subtitle provider combines the ad request above with the player's cache and config.
      // Only the track factory below consumes it.
      Provider subtitle = this.subtitleProvider = DoubleCheck.provider(SubtitleFactory.create(adRequest, component6.cacheProvider, component6.providePlayerConfigProvider));
      Provider playlistScope3 = this.playlistScopeProvider;
      Provider syncController = this.syncControllerProvider;
      PlayerComponentImpl component7 = playerComponentImpl;
      // The track provider gathers the loader, ad pipeline, resource loader, subtitle and sync
      // controller. playbackSessionProvider in initialize4 depends on it.
      this.trackProvider = DoubleCheck.provider(TrackFactory.create(playlistScope3, syncController, component7.eventEmitterProvider, loaderProvider, this.playlistStateProvider, adPipelineProvider, resourceLoaderProvider, component7.providePlayerConfigProvider, subtitle));
      // The state timer runs over the playlist scope and is shared by the state observer below and
      // by the state controller in initialize4.
      Provider stateTimer = this.stateTimerProvider = DoubleCheck.provider(com.bitmovin.player.core.state.StateTimerFactory.create(this.playlistScopeProvider));
      this.stateObserverProvider = DoubleCheck.provider(com.bitmovin.player.core.state.StateObserverFactory.create(this.playlistScopeProvider, playerComponentImpl.eventEmitterProvider, stateTimer));
      this.stateDefaultsProvider = DoubleCheck.provider(com.bitmovin.player.core.state.StateDefaultsFactory.create());
      this.stateSnapshotProvider = DoubleCheck.provider(com.bitmovin.player.core.state.StateSnapshotFactory.create(this.playlistStateProvider, this.playlistScopeProvider, playerComponentImpl.providePlayerConfigProvider));
    }

    /**
     * Final playlist step. The state controller needs the state timer, observer, defaults and
     * snapshot from initialize3, and the playback session needs that controller.
     */
    private void initialize4(com.bitmovin.player.core.module.PlaylistModule playlistModule, PlaylistConfig config) {
      PlayerComponentImpl component1 = playerComponentImpl;
      // The state controller spans both scopes. From the player it takes the playback state
      // holder, codec selector, config, ad config, looper and ad view. From this playlist it takes
      // the scope, state, sync controller, sync manager, coordinator binding and state helpers.
      this.stateControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.state.StateControllerFactory.create(component1.playbackStateHolderProvider, this.playlistScopeProvider, playlistStateProvider, component1.eventEmitterProvider, component1.codecSelectorProvider, component1.providePlayerConfigProvider, component1.adConfigProvider,
          this.syncControllerProvider, syncManagerProvider, coordinatorBindingProvider, component1.looperProvider, stateTimerProvider, stateObserverProvider, stateDefaultsProvider, stateSnapshotProvider, component1.adViewProvider));
      PlayerComponentImpl component2 = playerComponentImpl;
      // The interstitial config reads the license store and the event emitter. The controller
      // below also takes adRequestProvider from initialize3.
      Provider interstitialConfig = this.interstitialConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.interstitial.InterstitialConfigFactory.create(component2.licenseStoreProvider, component2.eventEmitterProvider));
      Provider playlistScope = this.playlistScopeProvider;
      Provider syncController = this.syncControllerProvider;
      PlayerComponentImpl component3 = playerComponentImpl;
      Provider interstitialController = this.interstitialControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.interstitial.InterstitialControllerFactory.create(playlistScope, syncController, component3.eventEmitterProvider, interstitialConfig,
          component3.providePlayerConfigProvider, adRequestProvider));
      // Source event components read this field, so they share one playback session per playlist,
      // built from the emitter, track, state controller and interstitial controller.
      this.playbackSessionProvider = DoubleCheck.provider(PlaybackSessionFactory.create(playerComponentImpl.eventEmitterProvider, trackProvider, stateControllerProvider, interstitialController));
      this.playlistListenerProvider = PlaylistListenerFactory.create(playlistModule);
      this.trackingRegistryProvider = DoubleCheck.provider(com.bitmovin.player.core.tracking.TrackingRegistryFactory.create());
      // The thumbnail cache is assigned inside the preview loader's argument. Source components
      // later read previewLoaderProvider and trackingRegistryProvider from this playlist.
      this.previewLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.preview.PreviewLoaderFactory.create(this.thumbnailCacheProvider = DoubleCheck.provider(com.bitmovin.player.core.thumbnail.ThumbnailCacheFactory.create())));
    }

    /**
     * First playlist step. It builds the playlist state and store that nearly every later playlist
     * and source provider takes.
     */
    private void initialize(com.bitmovin.player.core.module.PlaylistModule playlistModule, PlaylistConfig config) {
      // The PlaylistConfig is bound as an instance provider. The typed local passes it to the
      // merged config, and the field passes it to the reporter and the session.
      dagger.internal.Factory playlistConfigFactory = (dagger.internal.Factory) (this.playlistConfigProvider = InstanceFactory.create(config));
      // Player config and playlist config are combined into one merged config. The playlist state
      // is derived from that and the player store.
      Provider mergedConfig = this.mergedConfigProvider = DoubleCheck.provider(MergedConfigFactory.create(playerComponentImpl.providePlayerConfigProvider, playlistConfigFactory));
      Provider playlistState = this.playlistStateProvider = DoubleCheck.provider(com.bitmovin.player.core.store.PlaylistStateFactory.create(playerComponentImpl.playerStoreProvider, mergedConfig));
      PlayerComponentImpl component1 = playerComponentImpl;
      Provider reporter = this.reporterProvider = DoubleCheck.provider(Reporter.create(component1.eventEmitterProvider, playlistState, playlistConfigProvider, component1.providePlayerConfigProvider));
      // The store depends on the reporter from the line above, so the reporter must be wired
      // first. getPlaylistState returns the reporter instance.
      Provider store = this.storeProvider = DoubleCheck.provider(Store.create(this.playlistStateProvider, reporter));
      this.bitrateSelectorProvider = DoubleCheck.provider(com.bitmovin.player.core.bitrate.BitrateSelectorFactory.create(playerComponentImpl.playerStoreProvider, store));
      // Reads the storeProvider field assigned two lines earlier, which points to the same
      // provider as the local store.
      Provider bitrateLimits = this.bitrateLimitsProvider = DoubleCheck.provider(com.bitmovin.player.core.bitrate.BitrateLimitsFactory.create(storeProvider));
      PlayerComponentImpl component2 = playerComponentImpl;
      // The media source builder mixes player providers (bandwidth meter, bitrate config,
      // ExoPlayer wrapper, codec support) with playlist ones (store, bitrate selector, bitrate
      // limits).
      this.mediaSourceBuilderProvider = DoubleCheck.provider(com.bitmovin.player.core.player.MediaSourceBuilderFactory.create(component2.eventEmitterProvider, component2.providePlayerConfigProvider, storeProvider, component2.bandwidthMeterProvider, bitrateSelectorProvider, component2.bitrateConfigProvider, bitrateLimits,
          component2.exoPlayerWrapperProvider, component2.codecSupportProvider));
      // The playlist scope is built from the player timer. Most later playlist providers and each
      // source's scope derive from it.
      Provider playlistScope = this.playlistScopeProvider = DoubleCheck.provider(com.bitmovin.player.core.scope.PlaylistScopeFactory.create(playerComponentImpl.timerProvider));
      Provider playlistState2 = this.playlistStateProvider;
      PlayerComponentImpl component3 = playerComponentImpl;
      this.syncStateProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncStateFactory.create(playlistState2, component3.exoPlayerWrapperProvider, component3.playbackStatisticsProvider, playlistScope, component3.providePlayerConfigProvider, storeProvider));
      // The inner assignment sets playlistEventsProvider first. Sync events are then wired over
      // it.
      this.syncEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncEventsFactory.create(this.playlistEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.event.PlaylistEventsFactory.create(storeProvider))));
      Provider syncClock = this.syncClockProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncClockFactory.create(playerComponentImpl.exoPlayerWrapperProvider));
      Provider playlistScope2 = this.playlistScopeProvider;
      Provider playlistState3 = this.playlistStateProvider;
      PlayerComponentImpl component4 = playerComponentImpl;
      // The sync controller needs the sync state, sync events and sync clock wired just above.
      // Many later providers capture it, including the scheduler, the coordinator binding, the
      // manager and the volume state.
      this.syncControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncControllerFactory.create(playlistScope2, playlistState3, component4.eventEmitterProvider, component4.deviceInformationProvider, component4.exoPlayerWrapperProvider, syncStateProvider, syncEventsProvider,
          syncClock, storeProvider));
      this.syncManagerProvider = DoubleCheck.provider(SyncManager.create(this.playlistStateProvider, storeProvider, playerComponentImpl.exoPlayerWrapperProvider));
      Provider playlistScope3 = this.playlistScopeProvider;
      Provider playlistState4 = this.playlistStateProvider;
      PlayerComponentImpl component5 = playerComponentImpl;
      this.syncPolicyProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncPolicyFactory.create(playlistScope3, playlistState4, component5.providePlayerConfigProvider, component5.eventEmitterProvider));
      // Placed after the sync controller because it captures syncControllerProvider. The
      // collector, dispatcher and playback coordinator consume it later.
      this.schedulerProvider = DoubleCheck.provider(Scheduler.create(this.playlistStateProvider, storeProvider, syncControllerProvider));
      Provider syncTime = this.syncTimeProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncTimeFactory.create(this.playlistStateProvider));
      Provider playlistScope4 = this.playlistScopeProvider;
      Provider playlistState5 = this.playlistStateProvider;
      PlayerComponentImpl component6 = playerComponentImpl;
      // The playback coordinator is assigned inside the binding's argument, so both fields exist
      // afterwards. The binding also takes the sync controller and is read by the loader, the
      // registry, the state controller and the manager.
      this.coordinatorBindingProvider = DoubleCheck.provider(CoordinatorBindingFactory.create(this.playbackCoordinatorProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackCoordinatorFactory.create(playlistScope4, playlistState5,
          component6.eventEmitterProvider, component6.deviceInformationProvider, component6.exoPlayerWrapperProvider, storeProvider, schedulerProvider, syncTime)), syncControllerProvider));
      Provider playlistState6 = this.playlistStateProvider;
      PlayerComponentImpl component7 = playerComponentImpl;
      this.qualityStateProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualityStateFactory.create(playlistState6, component7.eventEmitterProvider, component7.exoPlayerWrapperProvider));
      PlayerComponentImpl component8 = playerComponentImpl;
      this.videoQualityProvider = DoubleCheck.provider(com.bitmovin.player.core.video.VideoQualityFactory.create(component8.eventEmitterProvider, component8.deviceTrackerProvider, storeProvider, component8.deviceInformationProvider, component8.exoPlayerWrapperProvider, component8.bandwidthMeterProvider));
      PlayerComponentImpl component9 = playerComponentImpl;
      this.timelineStateProvider = DoubleCheck.provider(com.bitmovin.player.core.timeline.TimelineStateFactory.create(component9.eventEmitterProvider, storeProvider, component9.deviceInformationProvider, component9.exoPlayerWrapperProvider, component9.bandwidthMeterProvider));
      // The resource loader takes no inputs, but initialize2 needs it for the ad coordinator and
      // ad manager, so it is wired in this first step.
      this.resourceLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.loader.ResourceLoaderFactory.create());
      PlayerComponentImpl component10 = playerComponentImpl;
      // Assigned last here but read at the start of initialize2 by the ad listener binding, which
      // is why initialize must precede initialize2.
      this.listenerProvider = DoubleCheck.provider(ListenerFactory.create(component10.licenseStoreProvider, component10.eventEmitterProvider));
    }

    /**
     * Second playlist step. It builds the ad chain, the playback-control providers and the manager
     * that initialize3 needs.
     */
    private void initialize2(com.bitmovin.player.core.module.PlaylistModule playlistModule, PlaylistConfig config) {
      // Evaluation runs inside out: the ad schedule config from the player config, then the ad
      // schedule, then the holder. All three fields are set by this one statement.
      Provider adScheduleHolder = this.adScheduleHolderProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdScheduleHolderFactory.create(this.adScheduleProvider = DoubleCheck.provider(com.bitmovin.player.core.schedule.AdScheduleFactory.create(this.adScheduleConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdScheduleConfigFactory.create(playerComponentImpl.providePlayerConfigProvider))))));
      Provider adListenerBinding = this.adListenerBindingProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdListenerBindingFactory.create(listenerProvider, adScheduleHolder));
      // The ad coordinator combines the playlist scope, the ad listener binding and the resource
      // loader set at the end of initialize.
      this.adCoordinatorProvider = DoubleCheck.provider(com.bitmovin.player.core.coordination.AdCoordinatorFactory.create(this.playlistScopeProvider, adListenerBinding, resourceLoaderProvider));
      // Hands out a new source event component factory on every request.
      Provider sourceEventComponentFactory = this.sourceEventComponentFactoryProvider = new Provider() {
        @Override
        public SourceEventComponent.Factory get() {
          return new SourceEventComponentFactory(PlaylistComponentImpl.this.playerComponentImpl, PlaylistComponentImpl.this.playlistComponentImpl);
        }
      };
      PlayerComponentImpl component1 = playerComponentImpl;
      // The ad manager receives the unscoped source event factory provider, so each request it
      // makes for a factory yields a new SourceEventComponentFactory. Each component that factory
      // creates has its own ad providers over this same playlist and player.
      Provider adManager = this.adManagerProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.AdManagerFactory.create(component1.eventEmitterProvider, component1.providePlayerConfigProvider, component1.looperProvider, resourceLoaderProvider, adCoordinatorProvider,
          sourceEventComponentFactory, component1.adViewProvider));
      this.adStateProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.AdStateFactory.create(this.playlistScopeProvider, this.playlistStateProvider, adManager));
      PlayerComponentImpl component2 = playerComponentImpl;
      this.videoTrackProvider = DoubleCheck.provider(com.bitmovin.player.core.video.VideoTrackFactory.create(component2.trackSelectorProvider, component2.playbackStatisticsProvider));
      Provider playlistScope = this.playlistScopeProvider;
      PlayerComponentImpl component3 = playerComponentImpl;
      // The playback clock captures syncClockProvider from initialize and is passed straight into
      // error recovery on the next statement.
      Provider playbackClock = this.playbackClockProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackClockFactory.create(playlistScope, component3.exoPlayerWrapperProvider, component3.eventEmitterProvider, this.storeProvider,
          syncClockProvider));
      Provider store = this.storeProvider;
      PlayerComponentImpl component4 = playerComponentImpl;
      this.errorRecoveryProvider = DoubleCheck.provider(com.bitmovin.player.core.recovery.ErrorRecoveryFactory.create(store, component4.codecSelectorProvider, component4.exoPlayerWrapperProvider, playbackClock, component4.codecCapabilitiesProvider));
      PlayerComponentImpl component5 = playerComponentImpl;
      // Throttle control reads the player throttler, settings and playback config, plus playlist
      // state, store and codec capabilities.
      this.throttleControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.throttle.ThrottleControllerFactory.create(component5.providePlayerConfigProvider, this.playlistStateProvider, component5.codecCapabilitiesProvider, this.storeProvider, component5.throttlerProvider, component5.providePlayerSettingsProvider, component5.playbackConfigProvider));
      Provider playlistState = this.playlistStateProvider;
      PlayerComponentImpl component6 = playerComponentImpl;
      this.playbackConfigApplierProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackConfigApplierFactory.create(playlistState, component6.playbackConfigProvider, component6.exoPlayerWrapperProvider, component6.eventEmitterProvider, component6.providePlayerSettingsProvider, this.playlistScopeProvider));
      this.volumeStateProvider = DoubleCheck.provider(com.bitmovin.player.core.volume.VolumeStateFactory.create(syncControllerProvider, this.playlistStateProvider));
      PlayerComponentImpl component7 = playerComponentImpl;
      // The surface controller shares the player's orientation listener, video renderer and
      // surface holder, so each playlist drives the same rendering objects.
      Provider surfaceController = this.surfaceControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.rendering.SurfaceControllerFactory.create(component7.eventEmitterProvider, this.storeProvider, component7.orientationListenerProvider,
          component7.videoRendererProvider, component7.surfaceHolderProvider));
      Provider playlistState2 = this.playlistStateProvider;
      PlayerComponentImpl component8 = playerComponentImpl;
      // The manager takes about twenty providers from both scopes, covering sync, quality, ads,
      // error recovery, throttling, volume and rendering. Every one must be assigned before this
      // line. The segment factory and the session in initialize3 capture managerProvider.
      this.managerProvider = DoubleCheck.provider(ManagerFactory.create(playlistState2, component8.eventEmitterProvider, component8.deviceInformationProvider, syncControllerProvider, syncManagerProvider, syncPolicyProvider, coordinatorBindingProvider, qualityStateProvider, videoQualityProvider, timelineStateProvider, adManagerProvider, adStateProvider, videoTrackProvider, errorRecoveryProvider, throttleControllerProvider,
          playbackConfigApplierProvider, volumeStateProvider, surfaceController, component8.videoRendererProvider, component8.bandwidthMeterProvider, component8.exoPlayerWrapperProvider));
      Provider playlistScope2 = this.playlistScopeProvider;
      Provider playlistState3 = this.playlistStateProvider;
      PlayerComponentImpl component9 = playerComponentImpl;
      // The statistics collector combines the playlist scope and state with the player
      // environment, device information, connectivity, playback ticker and playback statistics.
      this.statisticsCollectorProvider = DoubleCheck.provider(com.bitmovin.player.core.statistics.StatisticsCollectorFactory.create(playlistScope2, playlistState3, component9.eventEmitterProvider, component9.provideEnvironmentProvider, component9.deviceInformationProvider, component9.connectivityProvider,
          component9.playbackTickerProvider, component9.playbackStatisticsProvider));
      Provider playlistState4 = this.playlistStateProvider;
      PlayerComponentImpl component10 = playerComponentImpl;
      this.metadataListenerProvider = DoubleCheck.provider(com.bitmovin.player.core.metadata.MetadataListenerFactory.create(playlistState4, component10.exoPlayerWrapperProvider, component10.eventEmitterProvider, this.storeProvider));
      Provider playlistState5 = this.playlistStateProvider;
      PlayerComponentImpl component11 = playerComponentImpl;
      this.playbackErrorProvider = DoubleCheck.provider(com.bitmovin.player.core.player.PlaybackErrorFactory.create(playlistState5, component11.eventEmitterProvider, component11.exoPlayerWrapperProvider));
      this.preloadPolicyProvider = PreloadPolicyFactory.create(playlistModule);
      com.bitmovin.player.core.module.SyncOptionsFactory syncOptions = (com.bitmovin.player.core.module.SyncOptionsFactory) (this.syncOptionsProvider = com.bitmovin.player.core.module.SyncOptionsFactory.create(playlistModule));
      // The sync schedule uses the sync options from the line above and the sync manager from
      // initialize. The registry and sync monitor below both capture it.
      Provider syncSchedule = this.syncScheduleProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncScheduleFactory.create(this.playlistScopeProvider, this.playlistStateProvider, syncManagerProvider, syncOptions));
      this.registryProvider = DoubleCheck.provider(Registry.create(this.playlistScopeProvider, this.playlistStateProvider, playerComponentImpl.eventEmitterProvider, coordinatorBindingProvider, preloadPolicyProvider, syncSchedule));
      Provider playlistScope3 = this.playlistScopeProvider;
      Provider playlistState6 = this.playlistStateProvider;
      PlayerComponentImpl component12 = playerComponentImpl;
      this.syncMonitorProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SyncMonitorFactory.create(playlistScope3, playlistState6, component12.eventEmitterProvider, this.storeProvider, component12.exoPlayerWrapperProvider, syncScheduleProvider));
      // Assigned last in this step but first read by the metadata controller in initialize3.
      this.playlistHooksProvider = PlaylistHooksFactory.create(playlistModule);
    }

    @Override
    public Session getPlaybackController() {
      // Returns the session wired in initialize3. The first call builds it and later calls reuse
      // it.
      return (Session) sessionImplProvider.get();
    }

    @Override
    public SourceComponent.Factory createSourceComponentFactory() {
      // Each call returns a new factory tied to this playlist and its player. Each source
      // component made through it gets fresh source-scoped providers.
      return new SourceComponentFactory(playerComponentImpl, playlistComponentImpl);
    }

    @Override
    public TimeTracker getPlaylistState() {
      // Returns the instance cached in reporterProvider, the same one the store was built with,
      // typed as TimeTracker.
      return (TimeTracker) reporterProvider.get();
    }
  }

  /**
   * Source scope, created once per createSourceComponent call. Its providers build on the
   * playlist's state, scope and store and on the player's ExoPlayer wrapper, and its DoubleCheck
   * instances live only as long as this component.
   */
  private static final class SourceComponentImpl implements SourceComponent {
    Provider thumbnailParserProvider;
    Provider thumbnailLoaderProvider;
    Provider subtitleDefaultsProvider;
    Provider subtitleStyleProvider;
    Provider subtitleViewProvider;
    Provider textTrackProvider;
    Provider imageFormatProvider;
    Provider subtitleParserProvider;
    Provider thumbnailControllerProvider;
    Provider textRendererProvider;
    Provider metadataRendererProvider;
    Provider audioRendererProvider;
    Provider rendererSetProvider;
    Provider drmSessionManagerProvider;
    Provider provideSourceLiveConfigProvider;
    Provider drmConfigProvider;
    Provider drmCallbackProvider;
    Provider drmCapabilitiesProvider;
    Provider mediaInfoProvider;
    Provider mediaItemProvider;
    Provider mediaSourceLoaderProvider;
    Provider videoStateProvider;
    Provider audioStateProvider;
    Provider audioTrackStateProvider;
    Provider timingRegistryProvider;
    Provider timingClockProvider;
    Provider timingMonitorProvider;
    Provider timingControllerProvider;
    Provider sourceSyncStateProvider;
    Provider provideSourceIdProvider;
    Provider castSourceProvider;
    Provider sourceStoreKeyProvider;
    Provider seekPreviewProvider;
    Provider sourceStoreProvider;
    Provider bufferEventsProvider;
    Provider sourceScopeProvider;
    Provider bufferEventEmitterProvider;
    Provider provideSourceOriginProvider;
    Provider mediaDurationProvider;
    Provider sourceOriginHolderProvider;
    Provider mediaTrackControllerProvider;
    Provider sourceSyncProvider;
    Provider videoQualityControllerProvider;
    Provider sourcePlaybackProvider;
    Provider qualityStateObserverProvider;
    Provider provideSourceConfigProvider;
    Provider qualitySwitcherProvider;
    Provider mediaCapabilitiesProvider;
    Provider qualityEventsProvider;
    Provider sourceCodecSupportProvider;
    Provider offlineSourceProvider;
    Provider videoTrackFilterProvider;
    Provider offlineDownloadStateProvider;
    Provider mediaTrackComparatorProvider;
    Provider offlineBandwidthProvider;
    Provider qualityFilterProvider;
    Provider timelineEventsProvider;
    Provider timelineFilterProvider;
    Provider mediaPeriodProvider;
    Provider offlineStateProvider;
    Provider mediaPeriodControllerProvider;
    Provider offlineTrackFilterProvider;
    Provider manifestAdsProvider;
    Provider mediaTrackSelectorProvider;
    Provider manifestControllerProvider;
    Provider seekCapabilitiesProvider;
    Provider throttleStateProvider;
    Provider sourceEventsProvider;
    Provider castSourceControllerProvider;
    Provider sourceEventEmitterProvider;
    Provider sourceControllerProvider;
    Provider mediaStateProvider;
    Provider seekHandlerProvider;
    private final SourceComponentImpl sourceComponentImpl = this;
    private final PlayerComponentImpl playerComponentImpl;
    private final PlaylistComponentImpl playlistComponentImpl;

    /**
     * The parent references are stored before the three initialize calls, because all of them read
     * both parents.
     */
    SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId,
        com.bitmovin.player.core.source.SourceOrigin origin, SourceLiveConfig liveConfig, SourceConfig sourceConfig) {
      this.playerComponentImpl = playerComponent;
      this.playlistComponentImpl = playlistComponent;
      // Order matters here too. initialize sets the source id, store, scope, origin holder and
      // seek handler. initialize2 needs seekHandlerProvider and thumbnailLoaderProvider.
      // initialize3 needs the renderers, the media source loader and the timing monitor from
      // initialize2.
      initialize(sourceId, origin, liveConfig, sourceConfig);
      initialize2(sourceId, origin, liveConfig, sourceConfig);
      initialize3(sourceId, origin, liveConfig, sourceConfig);
    }

    /**
     * First source step. It binds the four inputs, builds the source store and scope, and wires
     * track selection, events and the seek handler.
     */
    private void initialize(String sourceId, com.bitmovin.player.core.source.SourceOrigin origin, SourceLiveConfig liveConfig,
        SourceConfig sourceConfig) {
      // The source id is bound as an instance provider and turned into a store key. The key
      // selects this source's store within the playlist state on the next line.
      Provider sourceStoreKey = this.sourceStoreKeyProvider = DoubleCheck.provider(com.bitmovin.player.core.store.SourceStoreKeyFactory.create(this.provideSourceIdProvider = InstanceFactory.create(sourceId)));
      this.sourceStoreProvider = DoubleCheck.provider(com.bitmovin.player.core.store.SourceStoreFactory.create(playlistComponentImpl.playlistStateProvider, sourceStoreKey));
      // Each source scope derives from the playlist scope, so sources of the same playlist share
      // that parent scope.
      this.sourceScopeProvider = DoubleCheck.provider(com.bitmovin.player.core.scope.SourceScopeFactory.create(playlistComponentImpl.playlistScopeProvider));
      // The origin provider is assigned inside the holder's argument. The holder also receives the
      // player event emitter and is captured by most later source providers.
      Provider sourceOriginHolder = this.sourceOriginHolderProvider = DoubleCheck.provider(com.bitmovin.player.core.module.SourceOriginHolderFactory.create(this.provideSourceOriginProvider = InstanceFactory.create(origin),
          playerComponentImpl.eventEmitterProvider));
      this.sourceSyncProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SourceSyncFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolder));
      this.sourcePlaybackProvider = DoubleCheck.provider(com.bitmovin.player.core.player.SourcePlaybackFactory.create(this.provideSourceIdProvider, sourceOriginHolderProvider, this.sourceStoreProvider, playlistComponentImpl.storeProvider));
      this.provideSourceConfigProvider = InstanceFactory.create(sourceConfig);
      this.mediaCapabilitiesProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaCapabilitiesFactory.create(playerComponentImpl.deviceInformationProvider));
      // Source codec support layers the origin holder over the player-wide codec support. The
      // filters below and the subtitle, thumbnail, DRM and timing providers all use it.
      Provider sourceCodecSupport = this.sourceCodecSupportProvider = DoubleCheck.provider(com.bitmovin.player.core.codec.SourceCodecSupportFactory.create(playerComponentImpl.codecSupportProvider, sourceOriginHolderProvider));
      this.videoTrackFilterProvider = DoubleCheck.provider(com.bitmovin.player.core.video.VideoTrackFilterFactory.create(provideSourceConfigProvider, mediaCapabilitiesProvider, sourceCodecSupport));
      Provider mediaTrackComparator = this.mediaTrackComparatorProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaTrackComparatorFactory.create());
      this.qualityFilterProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualityFilterFactory.create(playerComponentImpl.providePlayerConfigProvider, provideSourceConfigProvider, mediaTrackComparator));
      this.timelineFilterProvider = DoubleCheck.provider(com.bitmovin.player.core.timeline.TimelineFilterFactory.create(provideSourceConfigProvider, mediaCapabilitiesProvider, sourceCodecSupportProvider));
      Provider offlineState = this.offlineStateProvider = DoubleCheck.provider(com.bitmovin.player.core.offline.OfflineStateFactory.create());
      Provider offlineTrackFilter = this.offlineTrackFilterProvider = DoubleCheck.provider(com.bitmovin.player.core.offline.OfflineTrackFilterFactory.create(provideSourceConfigProvider, timelineFilterProvider, sourceCodecSupportProvider, offlineState));
      // The track selector combines the three filters built above with the source id, store and
      // origin holder.
      this.mediaTrackSelectorProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaTrackSelectorFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, videoTrackFilterProvider, qualityFilterProvider, offlineTrackFilter, sourceOriginHolderProvider));
      Provider seekCapabilities = this.seekCapabilitiesProvider = DoubleCheck.provider(com.bitmovin.player.core.seeking.SeekCapabilitiesFactory.create(playerComponentImpl.deviceInformationProvider));
      Provider sourceEvents = this.sourceEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.event.SourceEventsFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, seekCapabilities));
      // The source event emitter also reads the playlist render scope, so it must run after the
      // playlist component's initialize3.
      this.sourceEventEmitterProvider = DoubleCheck.provider(com.bitmovin.player.core.event.SourceEventEmitterFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider, sourceEvents, playerComponentImpl.exoPlayerWrapperProvider, sourceOriginHolderProvider,
          playlistComponentImpl.renderScopeProvider));
      Provider mediaState = this.mediaStateProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaStateFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, offlineStateProvider));
      Provider sourceIdHolder = this.provideSourceIdProvider;
      Provider sourceScope = this.sourceScopeProvider;
      Provider sourceStore = this.sourceStoreProvider;
      PlayerComponentImpl component1 = playerComponentImpl;
      // The seek handler takes the source id, scope and store, the playback, track selector and
      // event emitter built above, media state, and player and playlist providers. The media
      // source loader in initialize2 captures it.
      this.seekHandlerProvider = DoubleCheck.provider(com.bitmovin.player.core.seeking.SeekHandlerFactory.create(sourceIdHolder, sourceScope, sourceStore, component1.exoPlayerWrapperProvider, sourcePlaybackProvider, mediaTrackSelectorProvider, sourceEventEmitterProvider, mediaState, component1.bandwidthMeterProvider,
          sourceOriginHolderProvider, playlistComponentImpl.renderScopeProvider));
      this.thumbnailParserProvider = DoubleCheck.provider(com.bitmovin.player.core.thumbnail.ThumbnailParserFactory.create());
      // The thumbnail loader reads the player display info. initialize2 passes it to the subtitle
      // view, the text track and, through the field, indirectly to the thumbnail controller.
      this.thumbnailLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.thumbnail.ThumbnailLoaderFactory.create(playerComponentImpl.displayInfoProvider, this.sourceScopeProvider));
    }

    /**
     * Second source step. It wires subtitle, thumbnail, rendering, DRM and media loading providers
     * and the timing chain.
     */
    private void initialize2(String sourceId, com.bitmovin.player.core.source.SourceOrigin origin, SourceLiveConfig liveConfig,
        SourceConfig sourceConfig) {
      // Subtitle defaults are assigned inside the style's argument. The style then goes to the
      // subtitle view on the next line.
      Provider subtitleStyle = this.subtitleStyleProvider = DoubleCheck.provider(com.bitmovin.player.core.ui.SubtitleStyleFactory.create(this.subtitleDefaultsProvider = DoubleCheck.provider(SubtitleDefaultsFactory.create())));
      this.subtitleViewProvider = DoubleCheck.provider(com.bitmovin.player.core.ui.SubtitleViewFactory.create(thumbnailLoaderProvider, subtitleStyle, this.sourceCodecSupportProvider));
      this.textTrackProvider = DoubleCheck.provider(com.bitmovin.player.core.text.TextTrackFactory.create(this.sourceScopeProvider, thumbnailLoaderProvider, this.sourceCodecSupportProvider, this.playlistComponentImpl.trackingRegistryProvider, playerComponentImpl.deviceTrackerProvider));
      // The image format provider is assigned here inside the parser's argument. drmConfigProvider
      // below also captures it.
      Provider subtitleParser = this.subtitleParserProvider = DoubleCheck.provider(com.bitmovin.player.core.subtitles.SubtitleParserFactory.create(this.imageFormatProvider = DoubleCheck.provider(ImageFormatFactory.create())));
      Provider sourceIdHolder = this.provideSourceIdProvider;
      Provider sourceScope = this.sourceScopeProvider;
      Provider sourceStore = this.sourceStoreProvider;
      Provider sourceOriginHolder = this.sourceOriginHolderProvider;
      Provider sourceConfigHolder = provideSourceConfigProvider;
      PlayerComponentImpl component1 = playerComponentImpl;
      Provider playerConfig = component1.providePlayerConfigProvider;
      Provider exoPlayerWrapper = component1.exoPlayerWrapperProvider;
      Provider deviceTracker = component1.deviceTrackerProvider;
      Provider sourceCodecSupport = this.sourceCodecSupportProvider;
      Provider thumbnailParser = thumbnailParserProvider;
      Provider subtitleView = subtitleViewProvider;
      Provider textTrack = textTrackProvider;
      PlaylistComponentImpl playlistComponent = this.playlistComponentImpl;
      // The thumbnail controller spans three scopes. From the source it takes id, scope, store,
      // origin, config, codec support, parser, view, text track and subtitle parser. From the
      // player it takes config, wrapper and device tracker. From the playlist it takes the preview
      // loader, tracking registry and sync manager.
      this.thumbnailControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.thumbnail.ThumbnailControllerFactory.create(sourceIdHolder, sourceScope, sourceStore, sourceOriginHolder, sourceConfigHolder, playerConfig, exoPlayerWrapper, deviceTracker, sourceCodecSupport,
          thumbnailParser, subtitleView, textTrack, playlistComponent.previewLoaderProvider, playlistComponent.trackingRegistryProvider, subtitleParser, playlistComponent.syncManagerProvider));
      this.textRendererProvider = DoubleCheck.provider(TextRendererFactory.create());
      this.metadataRendererProvider = DoubleCheck.provider(com.bitmovin.player.core.module.MetadataRendererFactory.create());
      Provider audioRenderer = this.audioRendererProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AudioRendererFactory.create());
      // The renderer set groups text, metadata and audio renderers. The audio renderer also goes
      // to the audio state, the text renderer to the audio track state, and the metadata renderer
      // to the timing controller.
      this.rendererSetProvider = DoubleCheck.provider(RendererSetFactory.create(textRendererProvider, metadataRendererProvider, audioRenderer));
      PlayerComponentImpl component2 = playerComponentImpl;
      this.drmSessionManagerProvider = DoubleCheck.provider(com.bitmovin.player.core.drm.DrmSessionManagerFactory.create(component2.provideContextProvider, component2.providePlayerConfigProvider, component2.licenseStoreProvider));
      // The live config is bound as an instance provider. The typed local passes it to the DRM
      // config, and the field passes it to the source controller.
      dagger.internal.Factory liveConfigFactory = (dagger.internal.Factory) (this.provideSourceLiveConfigProvider = InstanceFactory.create(liveConfig));
      PlayerComponentImpl component3 = playerComponentImpl;
      this.drmConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.drm.DrmConfigFactory.create(component3.deviceInformationProvider, liveConfigFactory, component3.captionSettingsProvider, seekCapabilitiesProvider, imageFormatProvider, this.sourceOriginHolderProvider));
      Provider drmCallback = this.drmCallbackProvider = DoubleCheck.provider(com.bitmovin.player.core.drm.DrmCallbackFactory.create());
      this.drmCapabilitiesProvider = DoubleCheck.provider(com.bitmovin.player.core.drm.DrmCapabilitiesFactory.create(this.sourceCodecSupportProvider, playerComponentImpl.exoPlayerWrapperProvider, drmCallback));
      this.mediaInfoProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaInfoFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, this.sourceOriginHolderProvider));
      Provider mediaItem = this.mediaItemProvider = DoubleCheck.provider(com.bitmovin.player.core.exoplayer.MediaItemFactory.create(playerComponentImpl.providePlayerConfigProvider));
      Provider sourceIdHolder2 = this.provideSourceIdProvider;
      PlayerComponentImpl component4 = playerComponentImpl;
      // The loader captures seekHandlerProvider from initialize and the DRM and media providers
      // above. The preparation delay factory is created inline and is not wrapped, so it is
      // reachable only through this loader.
      this.mediaSourceLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.drm.MediaSourceLoaderFactory.create(sourceIdHolder2, component4.providePlayerConfigProvider, component4.scopeProvider, this.playlistComponentImpl.storeProvider, seekHandlerProvider, drmSessionManagerProvider, drmConfigProvider, drmCapabilitiesProvider, mediaInfoProvider,
          mediaItem, com.bitmovin.player.core.warmup.PreparationDelayFactory.create(), this.sourceStoreProvider, playerComponentImpl.exoPlayerWrapperProvider));
      this.videoStateProvider = DoubleCheck.provider(com.bitmovin.player.core.video.VideoStateFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, this.sourceOriginHolderProvider));
      this.audioStateProvider = DoubleCheck.provider(com.bitmovin.player.core.audio.AudioStateFactory.create(this.sourceScopeProvider, this.provideSourceIdProvider, this.sourceStoreProvider, this.sourceOriginHolderProvider, playerComponentImpl.exoPlayerWrapperProvider, audioRendererProvider));
      this.audioTrackStateProvider = DoubleCheck.provider(com.bitmovin.player.core.audio.AudioTrackStateFactory.create(this.provideSourceIdProvider, this.sourceScopeProvider, this.sourceStoreProvider, this.sourceOriginHolderProvider, playerComponentImpl.exoPlayerWrapperProvider, textRendererProvider));
      // The timing registry uses the playlist tracking registry. The monitor combines it with the
      // timing clock from the next line.
      this.timingRegistryProvider = DoubleCheck.provider(com.bitmovin.player.core.timing.TimingRegistryFactory.create(this.playlistComponentImpl.trackingRegistryProvider));
      Provider timingClock = this.timingClockProvider = DoubleCheck.provider(com.bitmovin.player.core.timing.TimingClockFactory.create());
      this.timingMonitorProvider = DoubleCheck.provider(com.bitmovin.player.core.timing.TimingMonitorFactory.create(timingRegistryProvider, timingClock));
    }

    /**
     * Final source step. It wires the remaining state, quality, offline, manifest and cast
     * providers and then the source controller that takes them all.
     */
    private void initialize3(String sourceId, com.bitmovin.player.core.source.SourceOrigin origin, SourceLiveConfig liveConfig,
        SourceConfig sourceConfig) {
      // Needs metadataRendererProvider and timingMonitorProvider, both assigned in initialize2.
      this.timingControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.timing.TimingControllerFactory.create(this.provideSourceIdProvider, this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.exoPlayerWrapperProvider, metadataRendererProvider, timingMonitorProvider,
          sourceCodecSupportProvider));
      this.sourceSyncStateProvider = DoubleCheck.provider(com.bitmovin.player.core.sync.SourceSyncStateFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.exoPlayerWrapperProvider));
      this.castSourceProvider = DoubleCheck.provider(com.bitmovin.player.core.casting.CastSourceFactory.create(this.provideSourceIdProvider, this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      Provider sourceIdHolder = this.provideSourceIdProvider;
      PlayerComponentImpl component1 = playerComponentImpl;
      Provider playerConfig = component1.providePlayerConfigProvider;
      PlaylistComponentImpl playlistComponent = this.playlistComponentImpl;
      // The seek preview reads the playlist state and store and the player cast manager, so it
      // reaches beyond this source.
      this.seekPreviewProvider = DoubleCheck.provider(com.bitmovin.player.core.seeking.SeekPreviewFactory.create(sourceIdHolder, playerConfig, playlistComponent.playlistStateProvider, playlistComponent.storeProvider, provideSourceConfigProvider, component1.castManagerProvider, sourceOriginHolderProvider));
      Provider bufferEvents = this.bufferEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.event.BufferEventsFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, playerComponentImpl.loadControlProvider));
      // The buffer events use the player load control. The emitter wraps them over the source
      // store.
      this.bufferEventEmitterProvider = DoubleCheck.provider(com.bitmovin.player.core.event.BufferEventEmitterFactory.create(this.sourceStoreProvider, bufferEvents));
      this.mediaDurationProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaDurationFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider));
      this.mediaTrackControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaTrackControllerFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, mediaTrackSelectorProvider, playerComponentImpl.exoPlayerWrapperProvider));
      this.videoQualityControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.video.VideoQualityControllerFactory.create(this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.bandwidthMeterProvider, this.sourceScopeProvider));
      this.qualityStateObserverProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualityStateObserverFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      this.qualitySwitcherProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualitySwitcherFactory.create(this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.bandwidthMeterProvider, this.sourceScopeProvider));
      this.qualityEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.quality.QualityEventsFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider));
      this.offlineSourceProvider = DoubleCheck.provider(com.bitmovin.player.core.offline.OfflineSourceFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      this.offlineDownloadStateProvider = DoubleCheck.provider(com.bitmovin.player.core.offline.OfflineDownloadStateFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      this.offlineBandwidthProvider = DoubleCheck.provider(com.bitmovin.player.core.offline.OfflineBandwidthFactory.create(this.sourceStoreProvider, playerComponentImpl.bandwidthMeterProvider, this.sourceScopeProvider));
      this.timelineEventsProvider = DoubleCheck.provider(com.bitmovin.player.core.timeline.TimelineEventsFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, this.sourceScopeProvider));
      Provider mediaPeriod = this.mediaPeriodProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaPeriodFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      this.mediaPeriodControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.media.MediaPeriodControllerFactory.create(this.provideSourceIdProvider, this.sourceScopeProvider, provideSourceConfigProvider, this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.exoPlayerWrapperProvider,
          mediaPeriod));
      // Manifest ads come from the playlist ad manager. The manifest controller below receives
      // them together with the ExoPlayer wrapper and player config.
      Provider manifestAds = this.manifestAdsProvider = DoubleCheck.provider(com.bitmovin.player.core.manifest.ManifestAdsFactory.create(this.playlistComponentImpl.adManagerProvider));
      Provider sourceIdHolder2 = this.provideSourceIdProvider;
      Provider sourceScope = this.sourceScopeProvider;
      Provider sourceStore = this.sourceStoreProvider;
      PlayerComponentImpl component2 = playerComponentImpl;
      this.manifestControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.manifest.ManifestControllerFactory.create(sourceIdHolder2, sourceScope, sourceStore, component2.exoPlayerWrapperProvider, component2.providePlayerConfigProvider, manifestAds));
      this.throttleStateProvider = DoubleCheck.provider(com.bitmovin.player.core.throttle.ThrottleStateFactory.create(this.sourceScopeProvider, this.sourceStoreProvider, sourceOriginHolderProvider));
      Provider castSourceController = this.castSourceControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.casting.CastSourceControllerFactory.create(this.provideSourceIdProvider, this.sourceStoreProvider, sourceOriginHolderProvider, playerComponentImpl.castManagerProvider,
          provideSourceConfigProvider, this.sourceScopeProvider));
      // The source controller takes roughly thirty-six providers from all three initialize steps
      // plus the playlist listener and the player wrapper. It must stay the last assignment, since
      // every argument is read from a field at this moment.
      this.sourceControllerProvider = DoubleCheck.provider(SourceController.create(playerComponentImpl.exoPlayerWrapperProvider, this.sourceStoreProvider, this.playlistComponentImpl.playlistListenerProvider, sourceSyncProvider, seekHandlerProvider, thumbnailControllerProvider, rendererSetProvider, mediaSourceLoaderProvider, videoStateProvider, audioStateProvider,
          audioTrackStateProvider, timingControllerProvider, sourceSyncStateProvider, castSourceProvider, seekPreviewProvider, seekCapabilitiesProvider, bufferEventEmitterProvider, mediaInfoProvider, mediaDurationProvider, mediaTrackControllerProvider, videoQualityControllerProvider, qualityStateObserverProvider,
          qualitySwitcherProvider, qualityEventsProvider, offlineStateProvider, offlineSourceProvider, offlineDownloadStateProvider, offlineBandwidthProvider, timelineEventsProvider, sourceCodecSupportProvider, mediaPeriodControllerProvider, provideSourceLiveConfigProvider, manifestControllerProvider,
          throttleStateProvider, castSourceController, mediaPeriodProvider));
    }

    @Override
    public PlayerController getPlayerController() {
      // Returns the source controller instance, built on first call and cached for this source
      // component.
      return (PlayerController) sourceControllerProvider.get();
    }
  }

  /**
   * Per-request ad scope. It shares the player's ad engine, emitter, config and looper and the
   * playlist's playback session, scope, store and resource loader, while keeping its own ad timer,
   * session and break providers.
   */
  private static final class SourceEventComponentImpl implements SourceEventComponent {
    Provider adEngineBindingProvider;
    Provider adSessionProvider;
    Provider adEventEmitterProvider;
    Provider adTimerProvider;
    Provider adSessionControllerProvider;
    Provider adTimerBindingProvider;
    Provider adBreakConfigProvider;
    Provider adBreakSchedulerProvider;
    Provider adBreakControllerProvider;
    Provider adLoaderBindingProvider;
    Provider adProgressProvider;
    Provider eventBusImplProvider;
    private final SourceEventComponentImpl sourceEventComponentImpl = this;
    private final PlayerComponentImpl playerComponentImpl;
    private final PlaylistComponentImpl playlistComponentImpl;

    SourceEventComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
      this.playerComponentImpl = playerComponent;
      this.playlistComponentImpl = playlistComponent;
      // The single initialize reads both parent references, so they must be assigned first.
      initialize();
    }

    private void initialize() {
      PlayerComponentImpl component1 = playerComponentImpl;
      this.adEngineBindingProvider = DoubleCheck.provider(AdEngineBindingFactory.create(component1.provideContextProvider, component1.engineProvider, component1.looperProvider));
      PlayerComponentImpl component2 = playerComponentImpl;
      // The ad session joins the player ad engine and emitter with the playlist playback session,
      // which exists only after the playlist's initialize4 has run.
      this.adSessionProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdSessionFactory.create(component2.engineProvider, component2.eventEmitterProvider, playlistComponentImpl.playbackSessionProvider));
      this.adEventEmitterProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.AdEventEmitterFactory.create(playerComponentImpl.eventEmitterProvider));
      // Each component has one ad timer. The session controller, the timer binding, the break
      // scheduler, the break controller, the progress provider and the event bus all capture it.
      Provider adTimer = this.adTimerProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.AdTimerFactory.create(playerComponentImpl.eventEmitterProvider));
      PlayerComponentImpl component3 = playerComponentImpl;
      this.adSessionControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdSessionControllerFactory.create(component3.engineProvider, component3.eventEmitterProvider, playlistComponentImpl.playbackSessionProvider, adEventEmitterProvider, adTimer));
      this.adTimerBindingProvider = DoubleCheck.provider(AdTimerBindingFactory.create(adTimerProvider));
      Provider adBreakConfig = this.adBreakConfigProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdBreakConfigFactory.create(playerComponentImpl.providePlayerConfigProvider));
      // The break scheduler combines the timer, the timer binding and the break config from the
      // line above.
      Provider adBreakScheduler = this.adBreakSchedulerProvider = DoubleCheck.provider(AdBreakSchedulerFactory.create(adTimerProvider, adTimerBindingProvider, adBreakConfig));
      PlaylistComponentImpl playlistComponent = playlistComponentImpl;
      Provider playlistState = playlistComponent.playlistStateProvider;
      PlayerComponentImpl component4 = playerComponentImpl;
      // The break controller mixes playlist state, scope and store with player emitter, config and
      // looper, plus this scope's session controller, session, timer, binding and scheduler.
      this.adBreakControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.module.AdBreakControllerFactory.create(playlistState, component4.eventEmitterProvider, playlistComponent.playlistScopeProvider, component4.providePlayerConfigProvider, adSessionControllerProvider, adSessionProvider, component4.looperProvider, adTimerProvider, adTimerBindingProvider,
          adBreakScheduler, playlistComponent.storeProvider));
      PlayerComponentImpl component5 = playerComponentImpl;
      this.adLoaderBindingProvider = DoubleCheck.provider(AdLoaderBindingFactory.create(component5.engineProvider, playlistComponentImpl.resourceLoaderProvider, component5.looperProvider));
      Provider adProgress = this.adProgressProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.AdProgressFactory.create(playlistComponentImpl.playlistScopeProvider, adTimerProvider, playerComponentImpl.eventEmitterProvider));
      // The event bus aggregates every ad provider of this component together with the player ad
      // engine and the playlist playback session. getEventBus returns its instance.
      this.eventBusImplProvider = DoubleCheck.provider(com.bitmovin.player.core.ads.EventBusImplFactory.create(playerComponentImpl.engineProvider, adEngineBindingProvider, adSessionProvider, adSessionControllerProvider, adBreakControllerProvider, adTimerProvider, adLoaderBindingProvider, playlistComponentImpl.playbackSessionProvider, adProgress));
    }

    @Override
    public com.bitmovin.player.core.ads.EventBus getEventBus() {
      // The first call builds the event bus and, through it, whichever ad providers its factory
      // requests. Later calls return the cached instance.
      return (com.bitmovin.player.core.ads.EventBus) eventBusImplProvider.get();
    }
  }

  /**
   * Binds one player and one playlist. Each createSourceComponent call builds a new, independent
   * source graph over them.
   */
  private static final class SourceComponentFactory implements SourceComponent.Factory {
    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    @Override
    public SourceComponent createSourceComponent(String sourceId, com.bitmovin.player.core.source.SourceOrigin origin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {
      // All four inputs must be non-null, including the live config. Preconditions.checkNotNull
      // throws NullPointerException before any source provider is wired.
      Preconditions.checkNotNull(sourceId);
      Preconditions.checkNotNull(origin);
      Preconditions.checkNotNull(liveConfig);
      Preconditions.checkNotNull(sourceConfig);
      return new SourceComponentImpl(playerComponentImpl, playlistComponentImpl, sourceId, origin, liveConfig, sourceConfig);
    }

    private SourceComponentFactory(PlayerComponentImpl playerComponentImplParam,
        PlaylistComponentImpl playlistComponentImplParam) {
      this.playerComponentImpl = playerComponentImplParam;
      this.playlistComponentImpl = playlistComponentImplParam;
    }
  }

  /**
   * Created by the playlist's unscoped source event provider. Each createSourceEventComponent call
   * returns a new component with fresh ad providers over the same player and playlist.
   */
  private static final class SourceEventComponentFactory implements SourceEventComponent.Factory {
    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    @Override
    public SourceEventComponent createSourceEventComponent() {
      return new SourceEventComponentImpl(playerComponentImpl, playlistComponentImpl);
    }

    private SourceEventComponentFactory(PlayerComponentImpl playerComponentImplParam,
        PlaylistComponentImpl playlistComponentImplParam) {
      this.playerComponentImpl = playerComponentImplParam;
      this.playlistComponentImpl = playlistComponentImplParam;
    }
  }

  /**
   * Binds one player component. Each call produces a playlist component with a fresh
   * PlaylistModule.
   */
  private static final class PlaylistComponentFactory implements PlaylistComponent.Factory {
    private final PlayerComponentImpl playerComponentImpl;

    @Override
    public PlaylistComponent createPlaylistComponent(PlaylistConfig config) {
      // A null playlist config throws NullPointerException here, before a PlaylistModule or any
      // playlist provider is created.
      Preconditions.checkNotNull(config);
      return new PlaylistComponentImpl(playerComponentImpl, new com.bitmovin.player.core.module.PlaylistModule(), config);
    }

    private PlaylistComponentFactory(PlayerComponentImpl playerComponentImplParam) {
      this.playerComponentImpl = playerComponentImplParam;
    }
  }
}
