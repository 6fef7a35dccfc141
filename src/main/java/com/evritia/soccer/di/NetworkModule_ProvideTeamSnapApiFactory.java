/*
 * Supplies TeamSnapApi instances to Dagger. On every get() it resolves a Retrofit through the
 * stored provider and hands construction to NetworkModule.provideTeamSnapApi.
 */
package com.evritia.soccer.di;

import com.evritia.soccer.data.remote.api.TeamSnapApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTeamSnapApiFactory implements Factory<TeamSnapApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideTeamSnapApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeamSnapApi get() {
    // Nothing is cached here: each call invokes the module method again, and any reuse has to come
    // from the provider's scope or from the module.
    return provideTeamSnapApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTeamSnapApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTeamSnapApiFactory(retrofitProvider);
  }

  public static TeamSnapApi provideTeamSnapApi(Retrofit retrofit) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTeamSnapApi(retrofit));
  }
}
