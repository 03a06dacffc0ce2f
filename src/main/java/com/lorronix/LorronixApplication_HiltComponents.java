/*
 * Declares the Dagger component tree for the app: SingletonC is the root, ActivityRetainedC and
 * ServiceC hang under it, ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC and
 * ViewC sit under ActivityC, and ViewWithFragmentC sits under FragmentC. A parent gains a child by
 * installing a builder module, whose @Module(subcomponents = ...) registers the child and whose
 * @Binds exposes the child's Builder under the generic Hilt builder type that Hilt's component
 * managers request. Each scope annotation ties reuse of bindings with that scope to one instance
 * of its component. Bindings from the root's modules, such as DataStoreModule and NetworkModule,
 * are visible to every descendant.
 */
package com.lorronix;

import com.lorronix.di.DataStoreModule;
import com.lorronix.di.NetworkModule;
import com.lorronix.feature.auth.AuthViewModel_HiltModules;
import com.lorronix.feature.game.GameViewModel_HiltModules;
import com.lorronix.feature.home.HomeViewModel_HiltModules;
import com.lorronix.feature.profile.AboutViewModel_HiltModules;
import com.lorronix.feature.profile.GameRulesViewModel_HiltModules;
import com.lorronix.feature.profile.MyGamesViewModel_HiltModules;
import com.lorronix.feature.profile.ProfileViewModel_HiltModules;
import com.lorronix.feature.ranking.RankingViewModel_HiltModules;
import com.lorronix.feature.referral.TeamViewModel_HiltModules;
import com.lorronix.feature.room.RoomViewModel_HiltModules;
import com.lorronix.feature.skin.SkinViewModel_HiltModules;
import com.lorronix.feature.splash.SplashViewModel_HiltModules;
import com.lorronix.feature.support.SupportChatViewModel_HiltModules;
import com.lorronix.feature.treasure.TreasureViewModel_HiltModules;
import com.lorronix.feature.update.AppUpdateViewModel_HiltModules;
import com.lorronix.feature.wallet.DepositViewModel_HiltModules;
import com.lorronix.feature.wallet.FundDetailsViewModel_HiltModules;
import com.lorronix.feature.wallet.WalletViewModel_HiltModules;
import com.lorronix.feature.wallet.WithdrawViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class LorronixApplication_HiltComponents {
  /**
   * Only a namespace for the nested components and modules, so it is never instantiated.
   */
  private LorronixApplication_HiltComponents() {
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The activity component manager reaches this through ActivityRetainedC's
    // ActivityComponentBuilderEntryPoint; ActivityCBuilderModule binds it to
    // ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Built for each ViewModel the Hilt factory creates. Each BindsModule adds one feature ViewModel
   * to the map that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. A new feature
   * ViewModel needs its BindsModule here and its KeyModule on ActivityRetainedC. The factory
   * checks the keys to decide which ViewModels it handles and uses this map to build them.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          AppUpdateViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          DepositViewModel_HiltModules.BindsModule.class,
          FundDetailsViewModel_HiltModules.BindsModule.class,
          GameRulesViewModel_HiltModules.BindsModule.class,
          GameViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          MyGamesViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RankingViewModel_HiltModules.BindsModule.class,
          RoomViewModel_HiltModules.BindsModule.class,
          SkinViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SupportChatViewModel_HiltModules.BindsModule.class,
          TeamViewModel_HiltModules.BindsModule.class,
          TreasureViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class,
          WithdrawViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelCBuilderModule binds this to ViewModelComponentBuilder; the factory passes the
    // ViewModel's SavedStateHandle to it before building.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.KeyModule.class,
          AppUpdateViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          DepositViewModel_HiltModules.KeyModule.class,
          FundDetailsViewModel_HiltModules.KeyModule.class,
          GameRulesViewModel_HiltModules.KeyModule.class,
          GameViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          MyGamesViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RankingViewModel_HiltModules.KeyModule.class,
          RoomViewModel_HiltModules.KeyModule.class,
          SkinViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SupportChatViewModel_HiltModules.KeyModule.class,
          TeamViewModel_HiltModules.KeyModule.class,
          TreasureViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class,
          WithdrawViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The retained component manager gets this from SingletonC's builder entry point, and
    // ActivityRetainedCBuilderModule binds it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached through ActivityC's FragmentComponentBuilderEntryPoint; FragmentCBuilderModule binds
    // it to FragmentComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule binds this; the view component manager gets it from ActivityC's
     * ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Reached through FragmentC's ViewWithFragmentComponentBuilderEntryPoint;
     * ViewWithFragmentCBuilderModule binds it.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * The service component manager looks this up through SingletonC's
     * ServiceComponentBuilderEntryPoint; ServiceCBuilderModule binds it.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DataStoreModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements LorronixApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed on SingletonC, this declares ActivityRetainedC as that component's child.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, making ActivityC its child.
   */
  @Module(subcomponents = ActivityC.class)
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed on ActivityRetainedC, so ViewModelC is a sibling of ActivityC and cannot see
   * activity-scoped bindings.
   */
  @Module(subcomponents = ViewModelC.class)
  static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on SingletonC, keeping services outside the activity hierarchy.
   */
  @Module(subcomponents = ServiceC.class)
  static interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on ActivityC, making FragmentC its child.
   */
  @Module(subcomponents = FragmentC.class)
  static interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, so ViewC is a child of the activity rather than of any fragment.
   */
  @Module(subcomponents = ViewC.class)
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed only on FragmentC, so ViewWithFragmentC exists only beneath a fragment.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  static interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
