/*
 * Builds the messaging object graph: Factory passes each argument through cl4.b, then creates
 * MessagingComponentImpl, which keeps the caller's objects in fields and, in initialize, chains
 * np4 values so each one is created from those assigned before it. The component hands out
 * builders for six per-screen subcomponents, and each builder passes along this component plus the
 * screen's activity, owner or bundle, most of them also with fresh module objects. Each
 * subcomponent's inject method fills a fragment or activity through static injector calls, reading
 * shared values such as appConfig, Primary and Secondary from the parent. The conversations list
 * subcomponent wires np4 values once in its own initialize, while the other subcomponents call
 * their factories and constructors again on every use and keep nothing between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistryOwner;

import java.time.LocalDateTime;

import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

import zendesk.core.ui.android.internal.app.ProcessLifecycleEventObserver;
import zendesk.messaging.android.internal.MessagingEntryPointHandler;
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor;
import zendesk.messaging.android.internal.conversationscreen.ConversationFragment;
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRepository;
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenViewModelFactory;
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity;
import zendesk.messaging.android.internal.conversationscreen.MessageLogEntryMapper;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage;
import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionBottomSheetFragment;
import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionViewModelFactory;
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.GuideArticleViewerBottomSheetFragment;
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.GuideArticleViewerViewModelFactory;
import zendesk.messaging.android.internal.conversationslistscreen.ConversationListFragment;
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListScreenViewModelFactory;
import zendesk.messaging.android.internal.conversationslistscreen.conversation.ConversationLogEntryMapper;
import zendesk.messaging.android.internal.conversationslistscreen.conversation.ConversationsListRepository;
import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListLocalStorageIOImpl;
import zendesk.messaging.android.internal.messagingscreen.BackNavigationResolver;
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;
import zendesk.messaging.android.internal.messagingscreen.MessagingNavigator;
import zendesk.messaging.android.internal.messagingscreen.MessagingScreenViewModelFactory;
import zendesk.messaging.android.internal.rest.HeaderFactory;
import zendesk.messaging.android.internal.validation.ConversationFieldService;

/**
 * The outer class holds no state; it contains the static accessor, the component implementation
 * with its six nested subcomponents, the component Factory and one builder per subcomponent.
 */
public final class DaggerMessagingComponent {
  /**
   * Returns a new Factory on each call; Factory has no fields, so every create call on it builds a
   * separate component graph.
   */
  public static MessagingComponent.Factory messagingComponentFactory() {
    return new Factory();
  }

  /**
   * Root of the graph. Caller-supplied objects are kept as plain public fields that the nested
   * subcomponents read directly, and several of them are also wrapped as np4 values in initialize
   * so they can feed the factory chain.
   */
  public static final class MessagingComponentImpl implements MessagingComponent {
    /**
     * Used together with context on every isNetworkAvailable call; the result of the check is
     * never stored.
     */
    public final NetworkChecker networkChecker;

    public final MessagingSettings settings;

    public final AppConfig2 appConfig;

    /**
     * Passed unchanged to every subcomponent's primary-dependency injector, or to the primary
     * image-loader injector for the messaging activity.
     */
    public final ConversationDependencyC3 Primary;

    /**
     * Passed unchanged to every subcomponent's secondary-dependency injector, or to the secondary
     * image-loader injector for the messaging activity.
     */
    public final ConversationDependencyC3 Secondary;

    public final Context context;

    public final ExecutorsModule executorsModule;

    public final ConversationDependency conversationDependency;

    public final Storage storage;

    public final ProcessLifecycleEventObserver lifecycleObserver;

    /**
     * Self reference handed to each subcomponent builder, so builders and subcomponents read this
     * instance's fields and np4 values.
     */
    public final MessagingComponentImpl component = this;

    /**
     * Also wrapped as appId in initialize, where it feeds Retrofit, the analytics client and the
     * API service; the guide article viewer receives this raw string through injectAppId.
     */
    public final String stringValue;

    public final GuideArticleModule guideArticleModule;

    /**
     * Holds the ValidationModule, which getConversationFieldService combines with the Retrofit
     * instance.
     */
    public final ValidationModule conversationsFieldService;

    /**
     * Passed unchanged into every MessageLogEntryMapper that the conversation and image viewer
     * subcomponents build.
     */
    public final Callback0<LocalDateTime> clock;

    /**
     * Passed unchanged into every MessageLogEntryMapper next to clock.
     */
    public final Callback0<String> uuidProvider;

    /**
     * The np4 fields from here down stay null until initialize assigns them; the constructor calls
     * initialize before returning, so they are set before any builder method can be reached.
     */
    public np4<String> appId;

    /**
     * Used inside the chain for nothing else here, but read directly through get() by
     * getConversationFieldService.
     */
    public np4<Retrofit> retrofitProvider;

    /**
     * Read through get() by getSettings, getMessagingNavigator and the conversation and image
     * viewer screen factories.
     */
    public np4<MessagingSdk> sdkSettingsProvider;

    /**
     * Built from analyticsModule, contextProvider, appId, configProvider and storageProvider;
     * feeds only analyticsProcessorProvider.
     */
    public np4<AnalyticsClient> analyticsClientProvider;

    /**
     * Read through get() by the conversation, image viewer and messaging screen factories, and
     * passed as an np4 to the list screen factory.
     */
    public np4<AnalyticsProcessor> analyticsProcessorProvider;

    public np4<UiState> uiStateProvider;

    public np4<JsonStringConverter> jsonConverterProvider;

    public np4<String> moduleStringProvider;

    /**
     * Component-level store; the conversation and image viewer subcomponents pass its get() into
     * each MessagingStorage, while the conversations list subcomponent builds its own store from
     * listModule.
     */
    public np4<KeyValueStore> keyValueStoreProvider;

    public np4<ApiService> apiServiceProvider;

    /**
     * Both queue fields share the QueueHandler type but come from different factories; the list
     * subcomponent gives this one to its repository and eventQueueProvider to its local storage.
     */
    public np4<QueueHandler> queueHandlerProvider;

    public np4<Context> contextProvider;

    public np4<QueueHandler> eventQueueProvider;

    /**
     * Built from networkChecker and contextProvider; the list subcomponent hands it to its
     * timestamp formatter and accessibility labels, where the other subcomponents call
     * isNetworkAvailable directly.
     */
    public np4<Boolean> booleanProvider;

    /**
     * Distinct from getNetworkInfo, which builds a new SystemInfo per call instead of reading this
     * value.
     */
    public np4<SystemInfo> networkInfoProvider;

    public np4<HeaderFactory> headerFactoryProvider;

    public np4<Converter.Factory> converterFactoryProvider;

    public np4<OkHttpClient> okHttpClientProvider;

    public np4<Function1<? super ChatEvent, a76>> messageListenerProvider;

    public np4<MessagingSettings> settingsProvider;

    public np4<AppConfig2> configProvider;

    public np4<Storage> storageProvider;

    public np4<ConversationDependency> conversationDependencyProvider;

    /**
     * Stores the plain fields, then calls initialize to build the np4 chain; zendeskInstance and
     * the AppModule, NetworkModule, ClientModule and AnalyticsModule objects go only to initialize
     * and are not kept.
     */
    public MessagingComponentImpl(AppModule appModule, NetworkModule networkModule, ValidationModule validationModule,
        ExecutorsModule executorsModule, ClientModule clientModule, AnalyticsModule analyticsModule, GuideArticleModule guideArticleModule,
        NetworkChecker networkChecker, Context context, zendesk.android.a zendeskInstance, String stringValue, AppConfig2 appConfig,
        MessagingSettings messagingSettings, Function1<? super ChatEvent, a76> function, Storage storage,
        ConversationDependencyC3 Primary, ConversationDependencyC3 Secondary,
        ConversationDependency conversationDependency, Callback0<LocalDateTime> clock, Callback0<String> uuidProvider,
        ProcessLifecycleEventObserver lifecycleObserver) {

      this.conversationsFieldService = validationModule;
      this.context = context;
      this.settings = messagingSettings;
      this.executorsModule = executorsModule;
      this.appConfig = appConfig;
      this.Primary = Primary;
      this.Secondary = Secondary;
      this.conversationDependency = conversationDependency;
      this.clock = clock;
      this.uuidProvider = uuidProvider;
      this.networkChecker = networkChecker;
      this.storage = storage;
      this.lifecycleObserver = lifecycleObserver;
      this.guideArticleModule = guideArticleModule;
      this.stringValue = stringValue;

      // initialize takes the same arguments again and reads its parameters, not the fields just
      // assigned, when building the chain.
      initialize(appModule, networkModule, validationModule, executorsModule, clientModule, analyticsModule, guideArticleModule,
          networkChecker, context, zendeskInstance, stringValue, appConfig, messagingSettings, function, storage,
          Primary, Secondary, conversationDependency, clock, uuidProvider, lifecycleObserver);
    }

    /**
     * Asks networkChecker on each call with the stored context, so every object built with this
     * value gets its own fresh check.
     */
    public final boolean isNetworkAvailable() {
      return networkChecker.isAvailable(context);
    }

    /**
     * Builds a new SystemInfo on every call; one conversation screen factory calls this several
     * times, so its formatters and labels each receive a separate instance.
     */
    public final SystemInfo getNetworkInfo() {
      return new SystemInfo(context);
    }

    /**
     * Pulls Retrofit from retrofitProvider, whose chain initialize built from appId, the OkHttp
     * client and the converter factory.
     */
    public final ConversationFieldService getConversationFieldService() {
      return ConversationFieldServiceFactory.create(conversationsFieldService, retrofitProvider.get());
    }

    /**
     * Wraps a freshly built ConversationFieldService on each call.
     */
    public final ConversationConfig getConversationFieldServiceProvider() {
      return new ConversationConfig(getConversationFieldService());
    }

    /**
     * Each call builds a whole new chain: a field service, the ConversationConfig around it and
     * this DependencyHolder with a new ProviderStub.
     */
    public final DependencyHolder getConversationRepositoryProvider() {
      return new DependencyHolder(new ProviderStub(), getConversationFieldServiceProvider());
    }

    /**
     * Each builder method returns a new builder bound to this component; the builders hold no
     * other state.
     */
    @Override
    public ConversationFragmentSubcomponentApi.Factory conversationBuilder() {
      return new ConversationSubcomponentBuilder(this.component);
    }

    @Override
    public ConversationsListSubcomponentApi.Factory conversationsListBuilder() {
      return new ConversationsListSubcomponentBuilder(this.component);
    }

    /**
     * Unlike the builder methods, returns a finished MessagingNavigatorSource, built from a new
     * DependencyHolder, the settings, the sdkSettingsProvider value and conversationDependency.
     */
    @Override
    public MessagingNavigatorSource getMessagingNavigator() {
      return new MessagingNavigatorSource(getConversationRepositoryProvider(), settings, sdkSettingsProvider.get(), conversationDependency);
    }

    /**
     * Returns the guide article viewer builder, whose create needs only a SavedStateRegistryOwner
     * and a Bundle.
     */
    @Override
    public GuideArticleViewerInjector.Factory conversationExtensionBuilder(
        ) {
      return new GuideArticleViewerSubcomponentBuilder(this.component);
    }

    /**
     * Returns the conversation extension builder, which adds a new ViewModelFactoryProvider to the
     * owner and bundle.
     */
    @Override
    public ConversationExtensionSheetInjector.Factory guideArticleViewerBuilder(
        ) {
      return new ConversationExtensionSubcomponentBuilder(this.component);
    }

    @Override
    public MessagingActivitySubcomponentApi.Factory messagingBuilder() {
      return new MessagingActivitySubcomponentBuilder(this.component);
    }

    @Override
    public ImageViewerSubcomponentApi.Factory imageViewerBuilder() {
      return new ImageViewerSubcomponentBuilder(this.component);
    }

    /**
     * Gives callers the same value the screens receive through sdkSettingsProvider.get().
     */
    @Override
    public MessagingSdk getSettings() {
      return sdkSettingsProvider.get();
    }

    /**
     * Built from executorsModule through RecordProvider on each call, not taken from
     * queueHandlerProvider or eventQueueProvider.
     */
    @Override
    public QueueHandler getRetryPolicy() {
      return RecordProvider.provide(executorsModule);
    }

    /**
     * Assigns the np4 fields in dependency order: each create call receives fields assigned on
     * earlier lines, and a field read before its assignment would still be null. For example,
     * retrofitProvider needs appId, okHttpClientProvider and converterFactoryProvider, so it has
     * to stay below all three.
     */
    public final void initialize(final AppModule appModule, final NetworkModule networkModule, final ValidationModule validationModule,
        final ExecutorsModule executorsModule, final ClientModule clientModule, final AnalyticsModule analyticsModule,
        final GuideArticleModule guideArticleModule, final NetworkChecker networkChecker, final Context context,
        final zendesk.android.a zendeskInstance, final String stringValue, final AppConfig2 appConfig,
        final MessagingSettings messagingSettings, final Function1<? super ChatEvent, a76> function,
        final Storage storage, final ConversationDependencyC3 Primary,
        final ConversationDependencyC3 Secondary, final ConversationDependency conversationDependency,
        final Callback0<LocalDateTime> clock, final Callback0<String> uuidProvider,
        final ProcessLifecycleEventObserver lifecycleObserver) {
      // Caller values enter the chain through ft2.a; computed values come from factory create
      // calls, some of them then passed to ad1.a.
      this.appId = ft2.a(stringValue);
      this.contextProvider = ft2.a(context);
      // Needs contextProvider from the line above and in turn feeds the header factory, the
      // analytics processor and the list subcomponent's formatter and labels.
      this.networkInfoProvider = ContextFactory.create(contextProvider);
      this.headerFactoryProvider = HeaderFactoryProvider.create(networkInfoProvider);
      // The OkHttp client depends on headerFactoryProvider, so the header line has to precede it.
      this.okHttpClientProvider = ad1.a(OkHttpClientFactory.create(networkModule, headerFactoryProvider));
      this.converterFactoryProvider = ad1.a(ConverterFactoryProvider.create(networkModule, DefaultProvider.create()));
      // Retrofit combines appId, the client and the converter factory, all assigned above.
      this.retrofitProvider = ad1.a(RetrofitFactory2.create(networkModule, appId, okHttpClientProvider, converterFactoryProvider));
      this.messageListenerProvider = ft2.a(function);
      this.settingsProvider = ft2.a(messagingSettings);
      // settingsProvider is cast to zr1 for this factory; storageProvider and
      // conversationDependencyProvider get the same cast further down.
      this.sdkSettingsProvider = ad1.a(MessagingSdkFactory.create(messageListenerProvider, (zr1) settingsProvider));
      this.configProvider = ft2.a(appConfig);
      this.storageProvider = ft2.a(storage);
      this.analyticsClientProvider = ad1.a(AnalyticsClientFactory.create(analyticsModule, contextProvider, appId, configProvider, (zr1) storageProvider));
      this.conversationDependencyProvider = ft2.a(conversationDependency);
      // Needs the analytics client, conversationDependencyProvider, settingsProvider,
      // networkInfoProvider and configProvider, all assigned on earlier lines.
      this.analyticsProcessorProvider = ad1.a(AnalyticsProcessorFactory.create(analyticsClientProvider, (zr1) conversationDependencyProvider, settingsProvider, networkInfoProvider, configProvider));
      this.jsonConverterProvider = JsonConverterFactory.create(DefaultProvider.create());
      // The JSON converter from the line above has to exist before this UI state, which in turn
      // feeds the key-value store.
      this.uiStateProvider = ad1.a(ModuleFactory.create(appModule, jsonConverterProvider));
      this.moduleStringProvider = ad1.a(ModuleStringFactory.create(appModule, configProvider));
      // Depends on uiStateProvider and moduleStringProvider from the two lines above, so those
      // must keep their position.
      this.keyValueStoreProvider = ad1.a(KeyValueStoreFactory.create(appModule, contextProvider, uiStateProvider, moduleStringProvider));
      // Built from clientModule, contextProvider, appId, configProvider and storageProvider;
      // subcomponents read it through get() for their API service.
      this.apiServiceProvider = ad1.a(ServiceFactory2.create(clientModule, contextProvider, appId, configProvider, storageProvider));
      // The last three values are plain create results that do not go through ad1.a.
      this.queueHandlerProvider = QueueHandlerFactory.create(executorsModule);
      this.booleanProvider = NetworkAvailabilityFactory.create(networkChecker, contextProvider);
      this.eventQueueProvider = EventQueueFactory.create(executorsModule);
    }

    /**
     * Per-activity graph for the conversation list: np4 values are wired once in initialize from
     * the parent's values and this subcomponent's own modules, and injectMembers pulls the view
     * model factory from them.
     */
    public static final class ConversationsListSubcomponent implements ConversationsListSubcomponentApi {
      public final MessagingComponentImpl component;

      public final ConversationsListSubcomponent self = this;

      /**
       * Supplies both the FragmentManager, together with the activity, and the container id for
       * each MessagingNavigator.
       */
      public final FragmentContainerHelper fragmentContainerHelper;

      public final AppCompatActivity activity;

      /**
       * Wraps the activity so it can be passed to ConversationsListScreenFactory alongside the
       * other np4 inputs.
       */
      public np4<AppCompatActivity> activityProvider;

      public np4<TimestampFormatter> timestampFormatterProvider;

      public np4<JsonSerializer> jsonSerializerProvider;

      public np4<UiState> uiStateProvider;

      public np4<KeyValueStore> keyValueStoreProvider;

      /**
       * The raw local-storage value; conversationsListStorageProvider is this value passed through
       * ad1.a, and only that one goes to the mapper.
       */
      public np4<ConversationsListLocalStorageIOImpl> conversationsListLocalStorageProvider;

      public np4<ConversationsListStorage> conversationsListStorageProvider;

      public np4<ConversationAccessibilityLabels> accessibilityLabelsProvider;

      public np4<ConversationLogEntryMapper> conversationLogEntryMapperProvider;

      public np4<ConversationsListRepository> conversationsListRepositoryProvider;

      public np4<ConversationsListScreenViewModelFactory> conversationsListScreenViewModelFactoryProvider;

      /**
       * Keeps the helper and activity for the navigator methods; the two modules are used only in
       * initialize and are not stored.
       */
      public ConversationsListSubcomponent(MessagingComponentImpl component,
          ConversationsListScreenModule screenModule, ConversationsListModule listModule,
          FragmentContainerHelper fragmentContainerHelper, AppCompatActivity activity) {
        this.component = component;
        this.fragmentContainerHelper = fragmentContainerHelper;
        this.activity = activity;

        initialize(screenModule, listModule, fragmentContainerHelper, activity);
      }

      @Override
      public void inject(ConversationListFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * Built on each call from the helper and activity.
       */
      public final FragmentManager fragmentManager() {
        return FragmentManagerFactory.create(fragmentContainerHelper, activity);
      }

      /**
       * New navigator per call; injectMembers calls it once per injected fragment.
       */
      public final MessagingNavigator messagingNavigator() {
        return new MessagingNavigator(fragmentManager(), fragmentContainerHelper.getFragmentContainerId());
      }

      /**
       * Reads the parent's contextProvider, networkInfoProvider, booleanProvider,
       * eventQueueProvider, configProvider, settingsProvider, queueHandlerProvider,
       * sdkSettingsProvider and analyticsProcessorProvider, which the parent constructor has
       * already assigned.
       */
      public final void initialize(final ConversationsListScreenModule screenModule, final ConversationsListModule listModule,
          final FragmentContainerHelper fragmentContainerHelper, final AppCompatActivity activity) {
        this.activityProvider = ft2.a(activity);
        // The list's formatter takes the parent's booleanProvider rather than a one-off
        // isNetworkAvailable result.
        this.timestampFormatterProvider = TimestampFormatterProvider.create(component.contextProvider, component.networkInfoProvider, component.booleanProvider);
        this.jsonSerializerProvider = JsonSerializerFactory.create(DefaultProvider.create());
        // This subcomponent keeps its own UI state and key-value store built from listModule,
        // separate from the parent's values of the same types.
        this.uiStateProvider = ad1.a(ConversationsListUiStateFactory.create(listModule, jsonSerializerProvider));
        this.keyValueStoreProvider = ad1.a(MessagingStorageFactory.create(listModule, component.contextProvider, uiStateProvider, component.configProvider));
        // Needs both the parent's eventQueueProvider and the key-value store from the line above.
        this.conversationsListLocalStorageProvider = ConversationsListLocalStorageFactory.create(component.eventQueueProvider, keyValueStoreProvider);
        this.conversationsListStorageProvider = ad1.a(conversationsListLocalStorageProvider);
        // Reuses timestampFormatterProvider, so it must stay below that assignment.
        this.accessibilityLabelsProvider = AccessibilityLabelsFactory.create(component.contextProvider, component.networkInfoProvider, timestampFormatterProvider, component.booleanProvider);
        // Combines the formatter, storage and labels assigned above with the parent's context and
        // config.
        this.conversationLogEntryMapperProvider = ConversationLogEntryMapperFactory.create(component.contextProvider, timestampFormatterProvider, component.configProvider, conversationsListStorageProvider, accessibilityLabelsProvider);
        // The repository takes a new ClockFactory.create() value rather than the parent's clock
        // callback.
        this.conversationsListRepositoryProvider = ConversationsListRepositoryFactory.create(component.settingsProvider, component.queueHandlerProvider, conversationLogEntryMapperProvider, ClockFactory.create());
        // The last link: it depends on the repository and activityProvider from above plus the
        // parent's config, settings, sdk and analytics values.
        this.conversationsListScreenViewModelFactoryProvider = ad1.a(ConversationsListScreenFactory.create(screenModule, component.configProvider, component.settingsProvider, activityProvider, conversationsListRepositoryProvider, component.sdkSettingsProvider, component.analyticsProcessorProvider));
      }

      /**
       * Fills the fragment and returns the same instance; the view model factory comes from the
       * wired np4 value, the rest from the parent's plain fields plus a new navigator.
       */
      public final ConversationListFragment injectMembers(ConversationListFragment instance) {
        ConversationsListFragmentInjector.injectViewModelFactory(instance, conversationsListScreenViewModelFactoryProvider.get());
        ConversationsListFragmentInjector.injectAppConfig(instance, component.appConfig);
        ConversationsListFragmentInjector.injectSecondaryDependency(instance, component.Secondary);
        ConversationsListFragmentInjector.injectPrimaryDependency(instance, component.Primary);
        ConversationsListFragmentInjector.injectConversationDependency(instance, component.conversationDependency);
        ConversationsListFragmentInjector.injectMessagingNavigator(instance, messagingNavigator());
        return instance;
      }
    }

    /**
     * Keeps no np4 values: each getter calls its factory or constructor again on every use, so
     * each injection assembles a new mapper, repository and view model factory from the stored
     * modules, activity, owner, bundle and the parent's fields.
     */
    public static final class ConversationSubcomponent implements ConversationFragmentSubcomponentApi {
      public final MessagingComponentImpl component;

      public final ConversationSubcomponent self = this;

      public final FragmentContainerHelper fragmentContainerHelper;

      public final AppCompatActivity activity;

      public final SavedStateRegistryOwner owner;

      /**
       * Passed only to the view model factory; the builder runs activity and owner through cl4.b
       * but passes the bundle as given.
       */
      public final Bundle bundle;

      public final MessageModule messageModule;

      public final ConversationScreenModule conversationScreenModule;

      public ConversationSubcomponent(MessagingComponentImpl component, ConversationScreenModule conversationScreenModule,
          MessageModule messageModule, FragmentContainerHelper fragmentContainerHelper, AppCompatActivity activity,
          SavedStateRegistryOwner owner, Bundle bundle) {
        this.component = component;
        this.conversationScreenModule = conversationScreenModule;
        this.messageModule = messageModule;
        this.activity = activity;
        this.owner = owner;
        this.bundle = bundle;
        this.fragmentContainerHelper = fragmentContainerHelper;
      }

      @Override
      public void inject(ConversationFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * Built from the MessageModule, the application context and a new SystemInfo.
       */
      public final TimestampFormatter2 getTimestampFormatter2() {
        return TimestampFormatterFactory.create(messageModule, component.context, component.getNetworkInfo());
      }

      /**
       * Built from the activity rather than the application context.
       */
      public final MessageLogReader getMessageLogReader() {
        return MessageLogReaderFactory.create(messageModule, activity);
      }

      /**
       * Calls getMessageLogReader and getTimestampFormatter2 itself, so getMessageLogEntryMapper
       * ends up calling each of those factories twice: once inside the mapper and once beside it.
       */
      public final MessageMapper getMessageMapper() {
        return MessageMapperFactory.create(messageModule, getMessageLogReader(), getTimestampFormatter2());
      }

      public final MessagingNavigator messagingNavigator() {
        return new MessagingNavigator(fragmentManager(), fragmentContainerHelper.getFragmentContainerId());
      }

      public final BackNavigationResolver backNavigationResolver() {
        return new BackNavigationResolver(component.settings, component.appConfig);
      }

      public final FragmentManager fragmentManager() {
        return FragmentManagerFactory.create(fragmentContainerHelper, activity);
      }

      /**
       * Uses the application context, not the activity.
       */
      public final ConversationMap getConversationMap() {
        return MapModuleInitializer.createMap(conversationScreenModule, component.context);
      }

      /**
       * Pairs a queue from EventQueueFactory.provide with the parent's shared key-value store.
       */
      public final MessagingStorage getMessagingStorage() {
        return new MessagingStorage(EventQueueFactory.provide(component.executorsModule), component.keyValueStoreProvider.get());
      }

      /**
       * The queue comes from QueueHandlerFactory.provide, while clock and uuidProvider come
       * straight from the parent.
       */
      public final MessageLogEntryMapper getMessageLogEntryMapper() {
        return new MessageLogEntryMapper(getMessageMapper(), getMessageLogReader(), getTimestampFormatter2(), component.clock, component.uuidProvider, QueueHandlerFactory.provide(component.executorsModule));
      }

      /**
       * Gets its storage through getMessagingStorage and its queue through
       * QueueHandlerFactory.provide, so each call builds both anew.
       */
      public final ConversationScreenRepository getConversationScreenRepository(
          ) {
        return new ConversationScreenRepository(component.settings, getMessagingStorage(), QueueHandlerFactory.provide(component.executorsModule), component.sdkSettingsProvider.get());
      }

      /**
       * Built directly with a fresh network check, whereas the list subcomponent gets its
       * formatter from an np4 value wired in initialize.
       */
      public final TimestampFormatter getTimestampFormatter() {
        return new TimestampFormatter(component.context, component.getNetworkInfo(), component.isNetworkAvailable());
      }

      /**
       * Creates its own TimestampFormatter through getTimestampFormatter, separate from the
       * TimestampFormatter2 used by the mappers.
       */
      public final ConversationAccessibilityLabels getConversationAccessibilityLabels(
          ) {
        return new ConversationAccessibilityLabels(component.context, component.getNetworkInfo(), getTimestampFormatter(), component.isNetworkAvailable());
      }

      /**
       * Assembles the screen factory from fifteen inputs; a new ConversationTimestampTracker is
       * passed on each call, so no tracker is shared between injections.
       */
      public final ConversationScreenViewModelFactory getConversationScreenViewModelFactory(
          ) {
        return ConversationScreenFactory.create(conversationScreenModule, component.appConfig, getMessageLogEntryMapper(), new ConversationTimestampTracker(), activity, owner, bundle, component.storage, getConversationMap(), getConversationScreenRepository(), getConversationAccessibilityLabels(), component.settings, component.sdkSettingsProvider.get(), component.lifecycleObserver, component.analyticsProcessorProvider.get());
      }

      /**
       * Builds the whole screen graph first through getConversationScreenViewModelFactory; the API
       * service comes from the parent's apiServiceProvider.
       */
      public final ConversationFragment injectMembers(ConversationFragment instance) {
        ConversationFragmentInjector.injectViewModelFactory(instance, getConversationScreenViewModelFactory());
        ConversationFragmentInjector.injectAppConfig(instance, component.appConfig);
        ConversationFragmentInjector.injectSecondaryDependency(instance, component.Secondary);
        ConversationFragmentInjector.injectPrimaryDependency(instance, component.Primary);
        ConversationFragmentInjector.injectApiService(instance, component.apiServiceProvider.get());
        ConversationFragmentInjector.injectMessagingNavigator(instance, messagingNavigator());
        ConversationFragmentInjector.injectBackNavigationResolver(instance, backNavigationResolver());
        ConversationFragmentInjector.injectConversationDependency(instance, component.conversationDependency);
        return instance;
      }
    }

    /**
     * Needs only owner and bundle; every other input comes from the parent component.
     */
    public static final class GuideArticleViewerSubcomponent implements GuideArticleViewerInjector {
      public final MessagingComponentImpl component;

      public final GuideArticleViewerSubcomponent self = this;

      public final SavedStateRegistryOwner owner;

      public final Bundle bundle;

      public GuideArticleViewerSubcomponent(MessagingComponentImpl component,
          SavedStateRegistryOwner owner, Bundle bundle) {
        this.component = component;
        this.owner = owner;
        this.bundle = bundle;
      }

      @Override
      public void inject(GuideArticleViewerBottomSheetFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * Combines the parent's guideArticleModule and API service with this subcomponent's owner
       * and bundle.
       */
      public final GuideArticleViewerViewModelFactory guideArticleViewerViewModelFactory(
          ) {
        return GuideArticleViewerFactory.create(component.guideArticleModule, component.apiServiceProvider.get(), owner, bundle);
      }

      /**
       * apiServiceProvider.get() runs twice here, once directly and once inside
       * guideArticleViewerViewModelFactory.
       */
      public final GuideArticleViewerBottomSheetFragment injectMembers(
          GuideArticleViewerBottomSheetFragment instance) {
        GuideArticleViewerMembersInjector.injectApiService(instance, component.apiServiceProvider.get());
        GuideArticleViewerMembersInjector.injectViewModelFactory(instance, guideArticleViewerViewModelFactory());
        GuideArticleViewerMembersInjector.injectSecondaryDependency(instance, component.Secondary);
        GuideArticleViewerMembersInjector.injectPrimaryDependency(instance, component.Primary);
        // Receives the raw application string that the parent also wrapped as appId.
        GuideArticleViewerMembersInjector.injectAppId(instance, component.stringValue);
        GuideArticleViewerMembersInjector.injectAppConfig(instance, component.appConfig);
        return instance;
      }
    }

    /**
     * Holds the ViewModelFactoryProvider its builder creates, plus owner and bundle; the remaining
     * values come from the parent.
     */
    public static final class ConversationExtensionSubcomponent implements ConversationExtensionSheetInjector {
      public final MessagingComponentImpl component;

      public final ConversationExtensionSubcomponent self = this;

      public final ViewModelFactoryProvider viewModelFactoryProvider;

      public final SavedStateRegistryOwner owner;

      public final Bundle bundle;

      public ConversationExtensionSubcomponent(MessagingComponentImpl component,
          ViewModelFactoryProvider viewModelFactoryProvider, SavedStateRegistryOwner owner,
          Bundle bundle) {
        this.component = component;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.owner = owner;
        this.bundle = bundle;
      }

      @Override
      public void inject(ConversationExtensionBottomSheetFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * Built from the stored ViewModelFactoryProvider, owner and bundle on each call.
       */
      public final ConversationExtensionViewModelFactory conversationExtensionViewModelFactory(
          ) {
        return ConversationExtensionFactoryProvider.createExtension(viewModelFactoryProvider, owner, bundle);
      }

      /**
       * Injects conversationDependency alongside the shared appConfig, Primary and Secondary
       * values, and no API service.
       */
      public final ConversationExtensionBottomSheetFragment injectMembers(
          ConversationExtensionBottomSheetFragment instance) {
        ConversationExtensionMembersInjector.injectViewModelFactory(instance, conversationExtensionViewModelFactory());
        ConversationExtensionMembersInjector.injectSecondaryDependency(instance, component.Secondary);
        ConversationExtensionMembersInjector.injectPrimaryDependency(instance, component.Primary);
        ConversationExtensionMembersInjector.injectAppConfig(instance, component.appConfig);
        ConversationExtensionMembersInjector.injectConversationDependency(instance, component.conversationDependency);
        return instance;
      }
    }

    /**
     * Per-activity graph for the messaging screen; like the conversation subcomponent it keeps no
     * np4 values and builds each object on demand.
     */
    public static final class MessagingActivitySubcomponent implements MessagingActivitySubcomponentApi {
      public final MessagingComponentImpl component;

      public final MessagingActivitySubcomponent self = this;

      public final FragmentContainerHelper fragmentContainerHelper;

      public final AppCompatActivity activity;

      public final SavedStateRegistryOwner owner;

      public final Bundle bundle;

      public final MessagingActivityModule messagingActivityModule;

      public MessagingActivitySubcomponent(MessagingComponentImpl component,
          MessagingActivityModule messagingActivityModule, FragmentContainerHelper fragmentContainerHelper, AppCompatActivity activity,
          SavedStateRegistryOwner owner, Bundle bundle) {
        this.component = component;
        this.messagingActivityModule = messagingActivityModule;
        this.owner = owner;
        this.bundle = bundle;
        this.fragmentContainerHelper = fragmentContainerHelper;
        this.activity = activity;
      }

      @Override
      public void inject(MessagingActivity activity) {
        injectMembers(activity);
      }

      public final MessagingNavigator messagingNavigator() {
        return new MessagingNavigator(fragmentManager(), fragmentContainerHelper.getFragmentContainerId());
      }

      public final FragmentManager fragmentManager() {
        return FragmentManagerFactory.create(fragmentContainerHelper, activity);
      }

      /**
       * New handler per call from the parent's settings and appConfig.
       */
      public final MessagingEntryPointHandler getMessagingEntryPointHandler() {
        return new MessagingEntryPointHandler(component.settings, component.appConfig);
      }

      /**
       * Reads the parent's analytics processor through get() each time the factory is built.
       */
      public final MessagingScreenViewModelFactory getMessagingScreenViewModelFactory(
          ) {
        return MessagingScreenFactory.create(messagingActivityModule, getMessagingEntryPointHandler(), component.analyticsProcessorProvider.get(), owner, bundle);
      }

      /**
       * The activity receives appConfig through injectMessagingHelper and Primary and Secondary
       * through the image-loader injectors; the view model factory is built before the navigator.
       */
      public final MessagingActivity injectMembers(MessagingActivity instance) {
        MessagingInjector.injectMessagingHelper(instance, component.appConfig);
        MessagingInjector.injectSecondaryImageLoader(instance, component.Secondary);
        MessagingInjector.injectPrimaryImageLoader(instance, component.Primary);
        MessagingInjector.injectViewModelFactory(instance, getMessagingScreenViewModelFactory());
        MessagingInjector.injectNavigator(instance, messagingNavigator());
        return instance;
      }
    }

    /**
     * Builds the same conversation screen factory as ConversationSubcomponent with the same
     * getters, but has no FragmentContainerHelper and injects no navigator, API service or
     * back-navigation resolver.
     */
    public static final class ImageViewerSubcomponent implements ImageViewerSubcomponentApi {
      public final MessagingComponentImpl component;

      public final ImageViewerSubcomponent self = this;

      public final AppCompatActivity activity;

      public final SavedStateRegistryOwner owner;

      public final Bundle bundle;

      public final MessageModule messageModule;

      public final ConversationScreenModule conversationScreenModule;

      public ImageViewerSubcomponent(MessagingComponentImpl component,
          ConversationScreenModule conversationScreenModule, MessageModule messageModule, AppCompatActivity activity,
          SavedStateRegistryOwner owner, Bundle bundle) {
        this.component = component;
        this.conversationScreenModule = conversationScreenModule;
        this.messageModule = messageModule;
        this.activity = activity;
        this.owner = owner;
        this.bundle = bundle;
      }

      @Override
      public void inject(ImageViewerActivity activity) {
        injectMembers(activity);
      }

      /**
       * Built from the MessageModule, the application context and a new SystemInfo.
       */
      public final TimestampFormatter2 getTimestampFormatter2() {
        return TimestampFormatterFactory.create(messageModule, component.context, component.getNetworkInfo());
      }

      public final MessageLogReader getMessageLogReader() {
        return MessageLogReaderFactory.create(messageModule, activity);
      }

      /**
       * As in ConversationSubcomponent, this calls the reader and formatter factories itself, so
       * each mapper build calls them twice.
       */
      public final MessageMapper getMessageMapper() {
        return MessageMapperFactory.create(messageModule, getMessageLogReader(), getTimestampFormatter2());
      }

      public final ConversationMap getConversationMap() {
        return MapModuleInitializer.createMap(conversationScreenModule, component.context);
      }

      /**
       * Shares the parent's key-value store with every conversation screen through
       * keyValueStoreProvider.get().
       */
      public final MessagingStorage getMessagingStorage() {
        return new MessagingStorage(EventQueueFactory.provide(component.executorsModule), component.keyValueStoreProvider.get());
      }

      public final MessageLogEntryMapper getMessageLogEntryMapper() {
        return new MessageLogEntryMapper(getMessageMapper(), getMessageLogReader(), getTimestampFormatter2(), component.clock, component.uuidProvider, QueueHandlerFactory.provide(component.executorsModule));
      }

      public final ConversationScreenRepository getConversationScreenRepository(
          ) {
        return new ConversationScreenRepository(component.settings, getMessagingStorage(), QueueHandlerFactory.provide(component.executorsModule), component.sdkSettingsProvider.get());
      }

      public final TimestampFormatter getTimestampFormatter() {
        return new TimestampFormatter(component.context, component.getNetworkInfo(), component.isNetworkAvailable());
      }

      public final ConversationAccessibilityLabels getConversationAccessibilityLabels(
          ) {
        return new ConversationAccessibilityLabels(component.context, component.getNetworkInfo(), getTimestampFormatter(), component.isNetworkAvailable());
      }

      public final ConversationScreenViewModelFactory getConversationScreenViewModelFactory(
          ) {
        // Passes a new ConversationTimestampTracker on each call, so each image viewer gets its
        // own.
        return ConversationScreenFactory.create(conversationScreenModule, component.appConfig, getMessageLogEntryMapper(), new ConversationTimestampTracker(), activity, owner, bundle, component.storage, getConversationMap(), getConversationScreenRepository(), getConversationAccessibilityLabels(), component.settings, component.sdkSettingsProvider.get(), component.lifecycleObserver, component.analyticsProcessorProvider.get());
      }

      /**
       * Fills the activity and returns the same instance; the view model factory is built first.
       */
      public final ImageViewerActivity injectMembers(ImageViewerActivity instance) {
        ImageViewerMembersInjector.injectViewModelFactory(instance, getConversationScreenViewModelFactory());
        ImageViewerMembersInjector.injectAppConfig(instance, component.appConfig);
        ImageViewerMembersInjector.injectSecondaryDependency(instance, component.Secondary);
        ImageViewerMembersInjector.injectPrimaryDependency(instance, component.Primary);
        ImageViewerMembersInjector.injectConversationDependency(instance, component.conversationDependency);
        return instance;
      }
    }
  }

  /**
   * Holds no state; each create builds a new component with new module objects and a new
   * NetworkChecker, so graphs from separate calls do not share np4 fields.
   */
  public static final class Factory implements MessagingComponent.Factory {
    @Override
    public MessagingComponent create(Context context, zendesk.android.a zendeskInstance, String stringValue,
        AppConfig2 appConfig, MessagingSettings messagingSettings, Function1<? super ChatEvent, a76> function,
        Storage storage, ConversationDependencyC3 Primary, ConversationDependencyC3 Secondary,
        ConversationDependency conversationDependency, Callback0<LocalDateTime> clock,
        Callback0<String> uuidProvider, ProcessLifecycleEventObserver lifecycleObserver) {
      // All thirteen arguments go through cl4.b before any object is built.
      cl4.b(context);
      cl4.b(zendeskInstance);
      cl4.b(stringValue);
      cl4.b(appConfig);
      cl4.b(messagingSettings);
      cl4.b(function);
      cl4.b(storage);
      cl4.b(Primary);
      cl4.b(Secondary);
      cl4.b(conversationDependency);
      cl4.b(clock);
      cl4.b(uuidProvider);
      cl4.b(lifecycleObserver);
      // The eight module and checker objects are created here, so callers cannot supply their own.
      return new MessagingComponentImpl(new AppModule(), new NetworkModule(), new ValidationModule(), new ExecutorsModule(), new ClientModule(), new AnalyticsModule(), new GuideArticleModule(), new NetworkChecker(), context, zendeskInstance, stringValue, appConfig, messagingSettings, function, storage, Primary, Secondary, conversationDependency, clock, uuidProvider, lifecycleObserver);
    }
  }

  /**
   * Each create makes a new subcomponent with a new ConversationScreenModule, MessageModule and
   * FragmentContainerHelper.
   */
  public static final class ConversationSubcomponentBuilder implements ConversationFragmentSubcomponentApi.Factory {
    public final MessagingComponentImpl component;

    public ConversationSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ConversationFragmentSubcomponentApi create(AppCompatActivity activity,
        SavedStateRegistryOwner owner, Bundle bundle) {
      // Only activity and owner go through cl4.b; bundle is passed on as given.
      cl4.b(activity);
      cl4.b(owner);
      return new MessagingComponentImpl.ConversationSubcomponent(component, new ConversationScreenModule(), new MessageModule(), new FragmentContainerHelper(), activity, owner, bundle);
    }
  }

  public static final class ConversationsListSubcomponentBuilder implements ConversationsListSubcomponentApi.Factory {
    public final MessagingComponentImpl component;

    public ConversationsListSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ConversationsListSubcomponentApi create(AppCompatActivity activity) {
      cl4.b(activity);
      return new MessagingComponentImpl.ConversationsListSubcomponent(component, new ConversationsListScreenModule(), new ConversationsListModule(), new FragmentContainerHelper(), activity);
    }
  }

  public static final class GuideArticleViewerSubcomponentBuilder implements GuideArticleViewerInjector.Factory {
    public final MessagingComponentImpl component;

    public GuideArticleViewerSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public GuideArticleViewerInjector create(SavedStateRegistryOwner owner, Bundle bundle) {
      // Only owner goes through cl4.b; no module objects are created for this subcomponent.
      cl4.b(owner);
      return new MessagingComponentImpl.GuideArticleViewerSubcomponent(component, owner, bundle);
    }
  }

  public static final class ConversationExtensionSubcomponentBuilder implements ConversationExtensionSheetInjector.Factory {
    public final MessagingComponentImpl component;

    public ConversationExtensionSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ConversationExtensionSheetInjector create(SavedStateRegistryOwner owner, Bundle bundle) {
      // Each create gets a new ViewModelFactoryProvider, so extension sheets do not share one.
      cl4.b(owner);
      return new MessagingComponentImpl.ConversationExtensionSubcomponent(component, new ViewModelFactoryProvider(), owner, bundle);
    }
  }

  public static final class MessagingActivitySubcomponentBuilder implements MessagingActivitySubcomponentApi.Factory {
    public final MessagingComponentImpl component;

    public MessagingActivitySubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public MessagingActivitySubcomponentApi create(AppCompatActivity activity,
        SavedStateRegistryOwner owner, Bundle bundle) {
      // Creates a new MessagingActivityModule and FragmentContainerHelper per subcomponent.
      cl4.b(activity);
      cl4.b(owner);
      return new MessagingComponentImpl.MessagingActivitySubcomponent(component, new MessagingActivityModule(), new FragmentContainerHelper(), activity, owner, bundle);
    }
  }

  public static final class ImageViewerSubcomponentBuilder implements ImageViewerSubcomponentApi.Factory {
    public final MessagingComponentImpl component;

    public ImageViewerSubcomponentBuilder(MessagingComponentImpl component) {
      this.component = component;
    }

    @Override
    public ImageViewerSubcomponentApi create(AppCompatActivity activity,
        SavedStateRegistryOwner owner, Bundle bundle) {
      cl4.b(activity);
      cl4.b(owner);
      // Passes no FragmentContainerHelper, matching the image viewer's lack of a navigator.
      return new MessagingComponentImpl.ImageViewerSubcomponent(component, new ConversationScreenModule(), new MessageModule(), activity, owner, bundle);
    }
  }
}
