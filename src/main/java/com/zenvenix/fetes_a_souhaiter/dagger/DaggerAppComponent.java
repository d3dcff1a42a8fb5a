/*
 * Builds and hands out the app's dependencies without reflection. The root component keeps one
 * SharedPreferences, one SQLiteDatabase and one DAO per component instance, all made from the
 * Context given to the builder. The root also owns factories for per-screen subcomponents that
 * fill the fields of activities, fragments, the receiver and the widget. builder() needs the App
 * and a Context before build(). inject(App) then gives the application a dispatching injector
 * keyed by class: when asked to inject, say, a MainActivity, it looks up that class, creates a
 * subcomponent through its factory and calls inject on it. Subcomponents read the outer instance's
 * providers, and the MainActivity and WidgetActivity subcomponents add their own fragment entries
 * and pass their activity down to those fragments.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.App;
import com.zenvenix.fetes_a_souhaiter.TestReceiver;
import com.zenvenix.fetes_a_souhaiter.TestReceiver_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.Widget;
import com.zenvenix.fetes_a_souhaiter.Widget_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.activity.ExportActivity;
import com.zenvenix.fetes_a_souhaiter.activity.ExportActivity_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity;
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity;
import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity;
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.db.DAO;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso_MembersInjector;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentWidget;
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentWidget_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root implementation of AppComponent. The unchecked and raw-type warnings come from the raw
 * Provider casts that put differently typed factory providers into one map of
 * AndroidInjector.Factory providers.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the Context passed to the builder. It is assigned inside the argument list in initialize
  // and then read by both the SharedPreferences and the database factories.
  private Provider<Context> contextProvider;

  // Wrapped by DoubleCheck, so the database is created on the first get() and the same instance is
  // returned afterwards. Activities and the receiver that inject a db get this instance directly.
  private Provider<SQLiteDatabase> providesSQLiteDatabaseProvider;

  // Cached like the database, and built from the same cached database provider. The DAO and any
  // directly injected db therefore come from one SQLiteDatabase.
  private Provider<DAO> providesDAOProvider;

  // Cached once per component, so every screen that injects pref gets the same SharedPreferences
  // object.
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  // None of the six factory providers cache: each get() returns a new factory object. Factories
  // hold no state of their own, so this only costs an allocation per injection.
  private Provider<InjectorsModule_MainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  private Provider<InjectorsModule_TodayActivity.TodayActivitySubcomponent.Factory>
      todayActivitySubcomponentFactoryProvider;

  private Provider<InjectorsModule_WidgetActivity.WidgetActivitySubcomponent.Factory>
      widgetActivitySubcomponentFactoryProvider;

  private Provider<InjectorsModule_ExportActivity.ExportActivitySubcomponent.Factory>
      exportActivitySubcomponentFactoryProvider;

  private Provider<InjectorsModule_TestReceiver.TestReceiverSubcomponent.Factory>
      testReceiverSubcomponentFactoryProvider;

  private Provider<InjectorsModule_Widget.WidgetSubcomponent.Factory> widgetSubcomponentFactoryProvider;

  // Private, so the only way to create the component is Builder.build(), which has already checked
  // that both required values are non-null.
  private DaggerAppComponent(AppModule appModuleParam, App appParam, Context contextParam) {

    initialize(appModuleParam, appParam, contextParam);
  }

  // Entry point for callers. seedInstance and context must both be supplied, or build() fails.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Maps each top-level injectable class to its subcomponent factory provider, six entries with a
  // matching size hint. Keys are exact classes, so a class not listed here cannot be injected
  // through this map. The raw casts are needed because Java generics are invariant: a Provider of
  // MainActivitySubcomponent.Factory is not a Provider of AndroidInjector.Factory<?>.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(TodayActivity.class, (Provider) todayActivitySubcomponentFactoryProvider)
        .put(WidgetActivity.class, (Provider) widgetActivitySubcomponentFactoryProvider)
        .put(ExportActivity.class, (Provider) exportActivitySubcomponentFactoryProvider)
        .put(TestReceiver.class, (Provider) testReceiverSubcomponentFactoryProvider)
        .put(Widget.class, (Provider) widgetSubcomponentFactoryProvider)
        .build();
  }

  // Builds a new dispatching injector, and a new map, on every call rather than caching one. The
  // string-keyed map is empty, so lookup relies only on the class map.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final App appParam, final Context contextParam) {
    this.mainActivitySubcomponentFactoryProvider = new Provider<InjectorsModule_MainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public InjectorsModule_MainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.todayActivitySubcomponentFactoryProvider = new Provider<InjectorsModule_TodayActivity.TodayActivitySubcomponent.Factory>() {
      @Override
      public InjectorsModule_TodayActivity.TodayActivitySubcomponent.Factory get() {
        return new TodayActivitySubcomponentFactory();
      }
    };
    this.widgetActivitySubcomponentFactoryProvider = new Provider<InjectorsModule_WidgetActivity.WidgetActivitySubcomponent.Factory>() {
      @Override
      public InjectorsModule_WidgetActivity.WidgetActivitySubcomponent.Factory get() {
        return new WidgetActivitySubcomponentFactory();
      }
    };
    this.exportActivitySubcomponentFactoryProvider = new Provider<InjectorsModule_ExportActivity.ExportActivitySubcomponent.Factory>() {
      @Override
      public InjectorsModule_ExportActivity.ExportActivitySubcomponent.Factory get() {
        return new ExportActivitySubcomponentFactory();
      }
    };
    this.testReceiverSubcomponentFactoryProvider = new Provider<InjectorsModule_TestReceiver.TestReceiverSubcomponent.Factory>() {
      @Override
      public InjectorsModule_TestReceiver.TestReceiverSubcomponent.Factory get() {
        return new TestReceiverSubcomponentFactory();
      }
    };
    this.widgetSubcomponentFactoryProvider = new Provider<InjectorsModule_Widget.WidgetSubcomponent.Factory>() {
      @Override
      public InjectorsModule_Widget.WidgetSubcomponent.Factory get() {
        return new WidgetSubcomponentFactory();
      }
    };
    // contextProvider is set in the middle of this expression. The DoubleCheck wrapper makes later
    // get() calls return the first SharedPreferences created.
    this.providesSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvidesSharedPreferencesFactory.create(appModuleParam, contextProvider = InstanceFactory.create(contextParam)));
    // Creates the cached database provider, stores it in its field, and passes it to the DAO
    // factory in one expression, so the DAO depends on the same provider that direct db injection
    // uses.
    this.providesDAOProvider =
        DoubleCheck.provider(
            AppModule_ProvidesDAOFactory.create(
                appModuleParam, providesSQLiteDatabaseProvider = DoubleCheck.provider(AppModule_ProvidesSQLiteDatabaseFactory.create(appModuleParam, contextProvider))));
  }

  // Called once the application exists. Its only work is to give the App the root-level
  // dispatcher.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  // The App receives the six-entry dispatcher, so it can only route the activities, the receiver
  // and the widget. Fragments are routed by their activity's own dispatcher instead.
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Inner non-static classes like this one can reach the outer component's providers. create
  // rejects a null activity before any subcomponent is built, and returns a new subcomponent for
  // each activity instance.
  private final class MainActivitySubcomponentFactory
      implements InjectorsModule_MainActivity.MainActivitySubcomponent.Factory {
    @Override
    public InjectorsModule_MainActivity.MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  private final class TodayActivitySubcomponentFactory
      implements InjectorsModule_TodayActivity.TodayActivitySubcomponent.Factory {
    @Override
    public InjectorsModule_TodayActivity.TodayActivitySubcomponent create(TodayActivity instance) {
      Preconditions.checkNotNull(instance);
      return new TodayActivitySubcomponentImpl(instance);
    }
  }

  private final class WidgetActivitySubcomponentFactory
      implements InjectorsModule_WidgetActivity.WidgetActivitySubcomponent.Factory {
    @Override
    public InjectorsModule_WidgetActivity.WidgetActivitySubcomponent create(WidgetActivity instance) {
      Preconditions.checkNotNull(instance);
      return new WidgetActivitySubcomponentImpl(instance);
    }
  }

  private final class ExportActivitySubcomponentFactory
      implements InjectorsModule_ExportActivity.ExportActivitySubcomponent.Factory {
    @Override
    public InjectorsModule_ExportActivity.ExportActivitySubcomponent create(ExportActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ExportActivitySubcomponentImpl(instance);
    }
  }

  private final class TestReceiverSubcomponentFactory
      implements InjectorsModule_TestReceiver.TestReceiverSubcomponent.Factory {
    @Override
    public InjectorsModule_TestReceiver.TestReceiverSubcomponent create(TestReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new TestReceiverSubcomponentImpl(instance);
    }
  }

  private final class WidgetSubcomponentFactory implements InjectorsModule_Widget.WidgetSubcomponent.Factory {
    @Override
    public InjectorsModule_Widget.WidgetSubcomponent create(Widget instance) {
      Preconditions.checkNotNull(instance);
      return new WidgetSubcomponentImpl(instance);
    }
  }

  // One instance exists per injected MainActivity. It keeps that activity so the fragment
  // subcomponents nested inside can hand it to the fragments they fill.
  private final class MainActivitySubcomponentImpl implements InjectorsModule_MainActivity.MainActivitySubcomponent {
    private final MainActivity mainActivity;

    private Provider<MainModule_FragmentFete.FragmentFeteSubcomponent.Factory>
        fragmentFeteSubcomponentFactoryProvider;

    private Provider<MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent.Factory>
        fragmentFetesPersoSubcomponentFactoryProvider;

    private Provider<MainModule_FragmentDate.FragmentDateSubcomponent.Factory>
        fragmentDateSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity mainActivityParam) {
      this.mainActivity = mainActivityParam;
      initialize(mainActivityParam);
    }

    /**
     * Nine entries: the six root factories plus the three fragment factories owned by this
     * subcomponent. A fragment asking its MainActivity's dispatcher can therefore find its own
     * factory, and the root classes stay routable too.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(9)
          .put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider)
          .put(TodayActivity.class, (Provider) DaggerAppComponent.this.todayActivitySubcomponentFactoryProvider)
          .put(WidgetActivity.class, (Provider) DaggerAppComponent.this.widgetActivitySubcomponentFactoryProvider)
          .put(ExportActivity.class, (Provider) DaggerAppComponent.this.exportActivitySubcomponentFactoryProvider)
          .put(TestReceiver.class, (Provider) DaggerAppComponent.this.testReceiverSubcomponentFactoryProvider)
          .put(Widget.class, (Provider) DaggerAppComponent.this.widgetSubcomponentFactoryProvider)
          .put(FragmentFete.class, (Provider) fragmentFeteSubcomponentFactoryProvider)
          .put(FragmentFetesPerso.class, (Provider) fragmentFetesPersoSubcomponentFactoryProvider)
          .put(FragmentDate.class, (Provider) fragmentDateSubcomponentFactoryProvider)
          .build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Creates the three fragment factory providers. These must exist before
     * dispatchingAndroidInjectorOfObject puts them in the map, and the constructor guarantees that
     * order by calling this before returning.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity mainActivityParam) {
      this.fragmentFeteSubcomponentFactoryProvider = new Provider<MainModule_FragmentFete.FragmentFeteSubcomponent.Factory>() {
        @Override
        public MainModule_FragmentFete.FragmentFeteSubcomponent.Factory get() {
          return new FragmentFeteSubcomponentFactory();
        }
      };
      this.fragmentFetesPersoSubcomponentFactoryProvider = new Provider<MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent.Factory>() {
        @Override
        public MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent.Factory get() {
          return new FragmentFetesPersoSubcomponentFactory();
        }
      };
      this.fragmentDateSubcomponentFactoryProvider = new Provider<MainModule_FragmentDate.FragmentDateSubcomponent.Factory>() {
        @Override
        public MainModule_FragmentDate.FragmentDateSubcomponent.Factory get() {
          return new FragmentDateSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * The activity's androidInjector gets this subcomponent's nine-entry dispatcher, which is what
     * lets its fragments be injected later. pref, dao and db each come from the outer component's
     * cached providers, so repeated injections return the same objects.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectPref(instance, DaggerAppComponent.this.providesSharedPreferencesProvider.get());
      MainActivity_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
      MainActivity_MembersInjector.injectDb(instance, DaggerAppComponent.this.providesSQLiteDatabaseProvider.get());
      return instance;
    }

    /**
     * Nested inside the MainActivity subcomponent so the fragment subcomponents it creates can
     * read mainActivity and the nine-entry map.
     */
    private final class FragmentFeteSubcomponentFactory
        implements MainModule_FragmentFete.FragmentFeteSubcomponent.Factory {
      @Override
      public MainModule_FragmentFete.FragmentFeteSubcomponent create(FragmentFete instance) {
        Preconditions.checkNotNull(instance);
        return new FragmentFeteSubcomponentImpl(instance);
      }
    }

    private final class FragmentFetesPersoSubcomponentFactory
        implements MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent.Factory {
      @Override
      public MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent create(FragmentFetesPerso instance) {
        Preconditions.checkNotNull(instance);
        return new FragmentFetesPersoSubcomponentImpl(instance);
      }
    }

    private final class FragmentDateSubcomponentFactory
        implements MainModule_FragmentDate.FragmentDateSubcomponent.Factory {
      @Override
      public MainModule_FragmentDate.FragmentDateSubcomponent create(FragmentDate instance) {
        Preconditions.checkNotNull(instance);
        return new FragmentDateSubcomponentImpl(instance);
      }
    }

    /**
     * The constructor ignores its fragment argument. The object to fill arrives later through
     * inject.
     */
    private final class FragmentFeteSubcomponentImpl
        implements MainModule_FragmentFete.FragmentFeteSubcomponent {
      private FragmentFeteSubcomponentImpl(FragmentFete fragmentFeteParam) {

      }

      @Override
      public void inject(FragmentFete fragment) {
        injectFragmentFete(fragment);
      }

      private FragmentFete injectFragmentFete(FragmentFete instance) {
        // dispatchingAndroidInjectorOfObject resolves to the enclosing MainActivity subcomponent's
        // method, so the fragment gets the nine-entry map rather than the root's six.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        FragmentFete_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
        // Passes the exact MainActivity this subcomponent was created for, not a newly made one.
        FragmentFete_MembersInjector.injectMainActivity(instance, mainActivity);
        return instance;
      }
    }

    private final class FragmentFetesPersoSubcomponentImpl
        implements MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent {
      private FragmentFetesPersoSubcomponentImpl(FragmentFetesPerso fragmentFetesPersoParam) {

      }

      @Override
      public void inject(FragmentFetesPerso fragment) {
        injectFragmentFetesPerso(fragment);
      }

      private FragmentFetesPerso injectFragmentFetesPerso(FragmentFetesPerso instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        FragmentFetesPerso_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
        FragmentFetesPerso_MembersInjector.injectMainActivity(instance, mainActivity);
        return instance;
      }
    }

    private final class FragmentDateSubcomponentImpl
        implements MainModule_FragmentDate.FragmentDateSubcomponent {
      private FragmentDateSubcomponentImpl(FragmentDate fragmentDateParam) {

      }

      @Override
      public void inject(FragmentDate fragment) {
        injectFragmentDate(fragment);
      }

      /**
       * FragmentDate receives only the dispatcher and the shared DAO. Unlike the other two
       * fragments, it is given no activity reference.
       */
      private FragmentDate injectFragmentDate(FragmentDate instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        FragmentDate_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
        return instance;
      }
    }
  }

  // Has no fragment entries of its own, so it keeps no state and its constructor ignores the
  // activity.
  private final class TodayActivitySubcomponentImpl implements InjectorsModule_TodayActivity.TodayActivitySubcomponent {
    private TodayActivitySubcomponentImpl(TodayActivity todayActivityParam) {

    }

    @Override
    public void inject(TodayActivity activity) {
      injectTodayActivity(activity);
    }

    private TodayActivity injectTodayActivity(TodayActivity instance) {
      // No local dispatcher exists here, so this call resolves to the outer component's six-entry
      // version. A fragment hosted by TodayActivity therefore finds no factory in that map.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      TodayActivity_MembersInjector.injectPref(instance, DaggerAppComponent.this.providesSharedPreferencesProvider.get());
      TodayActivity_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
      return instance;
    }
  }

  // Mirrors the MainActivity subcomponent with one fragment type. It keeps the WidgetActivity so
  // FragmentWidget can receive it.
  private final class WidgetActivitySubcomponentImpl
      implements InjectorsModule_WidgetActivity.WidgetActivitySubcomponent {
    private final WidgetActivity widgetActivity;

    private Provider<WidgetModule_FragmentWidget.FragmentWidgetSubcomponent.Factory>
        fragmentWidgetSubcomponentFactoryProvider;

    private WidgetActivitySubcomponentImpl(WidgetActivity widgetActivityParam) {
      this.widgetActivity = widgetActivityParam;
      initialize(widgetActivityParam);
    }

    /**
     * Seven entries: the six root factories plus FragmentWidget's. This map is built again on
     * every dispatcher request.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7)
          .put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider)
          .put(TodayActivity.class, (Provider) DaggerAppComponent.this.todayActivitySubcomponentFactoryProvider)
          .put(WidgetActivity.class, (Provider) DaggerAppComponent.this.widgetActivitySubcomponentFactoryProvider)
          .put(ExportActivity.class, (Provider) DaggerAppComponent.this.exportActivitySubcomponentFactoryProvider)
          .put(TestReceiver.class, (Provider) DaggerAppComponent.this.testReceiverSubcomponentFactoryProvider)
          .put(Widget.class, (Provider) DaggerAppComponent.this.widgetSubcomponentFactoryProvider)
          .put(FragmentWidget.class, (Provider) fragmentWidgetSubcomponentFactoryProvider)
          .build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WidgetActivity widgetActivityParam) {
      this.fragmentWidgetSubcomponentFactoryProvider = new Provider<WidgetModule_FragmentWidget.FragmentWidgetSubcomponent.Factory>() {
        @Override
        public WidgetModule_FragmentWidget.FragmentWidgetSubcomponent.Factory get() {
          return new FragmentWidgetSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(WidgetActivity activity) {
      injectWidgetActivity(activity);
    }

    /**
     * Uses this subcomponent's seven-entry dispatcher. dao, db and pref all come from the outer
     * cached providers, so they are shared with every other screen.
     */
    private WidgetActivity injectWidgetActivity(WidgetActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      WidgetActivity_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
      WidgetActivity_MembersInjector.injectDb(instance, DaggerAppComponent.this.providesSQLiteDatabaseProvider.get());
      WidgetActivity_MembersInjector.injectPref(instance, DaggerAppComponent.this.providesSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment before building its subcomponent. It is nested here so the fragment
     * subcomponent can read widgetActivity.
     */
    private final class FragmentWidgetSubcomponentFactory
        implements WidgetModule_FragmentWidget.FragmentWidgetSubcomponent.Factory {
      @Override
      public WidgetModule_FragmentWidget.FragmentWidgetSubcomponent create(FragmentWidget instance) {
        Preconditions.checkNotNull(instance);
        return new FragmentWidgetSubcomponentImpl(instance);
      }
    }

    private final class FragmentWidgetSubcomponentImpl
        implements WidgetModule_FragmentWidget.FragmentWidgetSubcomponent {
      private FragmentWidgetSubcomponentImpl(FragmentWidget fragmentWidgetParam) {

      }

      @Override
      public void inject(FragmentWidget fragment) {
        injectFragmentWidget(fragment);
      }

      /**
       * Calls the enclosing WidgetActivity subcomponent's dispatcher, giving the fragment the
       * seven-entry map. It also receives the shared preferences and the activity it was created
       * under.
       */
      private FragmentWidget injectFragmentWidget(FragmentWidget instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        FragmentWidget_MembersInjector.injectPref(instance, DaggerAppComponent.this.providesSharedPreferencesProvider.get());
        FragmentWidget_MembersInjector.injectWidgetActivity(instance, widgetActivity);
        return instance;
      }
    }
  }

  // Has no fragments of its own, so its dispatcher falls back to the root's six-entry map.
  private final class ExportActivitySubcomponentImpl
      implements InjectorsModule_ExportActivity.ExportActivitySubcomponent {
    private ExportActivitySubcomponentImpl(ExportActivity exportActivityParam) {

    }

    @Override
    public void inject(ExportActivity activity) {
      injectExportActivity(activity);
    }

    /**
     * Only the database is injected. The DAO provider is not used for this activity.
     */
    private ExportActivity injectExportActivity(ExportActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ExportActivity_MembersInjector.injectDb(instance, DaggerAppComponent.this.providesSQLiteDatabaseProvider.get());
      return instance;
    }
  }

  // The receiver is given no dispatching injector, so it cannot inject anything beneath it. Only
  // its dao and db are filled.
  private final class TestReceiverSubcomponentImpl implements InjectorsModule_TestReceiver.TestReceiverSubcomponent {
    private TestReceiverSubcomponentImpl(TestReceiver testReceiverParam) {

    }

    @Override
    public void inject(TestReceiver receiver) {
      injectTestReceiver(receiver);
    }

    /**
     * Both values come from cached providers. Because the DAO was built from the same database
     * provider, dao and db share one database.
     */
    private TestReceiver injectTestReceiver(TestReceiver instance) {
      TestReceiver_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
      TestReceiver_MembersInjector.injectDb(instance, DaggerAppComponent.this.providesSQLiteDatabaseProvider.get());
      return instance;
    }
  }

  // Like the receiver: only the dao and db fields are filled, and no dispatcher is set on the
  // widget.
  private final class WidgetSubcomponentImpl implements InjectorsModule_Widget.WidgetSubcomponent {
    private WidgetSubcomponentImpl(Widget widgetParam) {

    }

    @Override
    public void inject(Widget widget) {
      injectWidget(widget);
    }

    private Widget injectWidget(Widget instance) {
      Widget_MembersInjector.injectDao(instance, DaggerAppComponent.this.providesDAOProvider.get());
      Widget_MembersInjector.injectDb(instance, DaggerAppComponent.this.providesSQLiteDatabaseProvider.get());
      return instance;
    }
  }

  // Collects the two required values. seedInstance returns nothing, while context returns the
  // builder so calls can be chained.
  private static final class Builder extends AppComponent.Builder {
    private App seedInstance;

    private Context context;

    @Override
    public void seedInstance(App instance) {
      // A null App is rejected here rather than at build time.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Both checks fail if the matching setter was never called, so the component is never
      // created with a missing App or Context.
      Preconditions.checkBuilderRequirement(seedInstance, App.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      // A new AppModule is made for each build, so two components built this way each hold their
      // own preferences, database and DAO.
      return new DaggerAppComponent(new AppModule(), seedInstance, context);
    }
  }
}
