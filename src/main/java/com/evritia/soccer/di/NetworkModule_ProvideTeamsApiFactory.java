/*
 * Supplies TeamsApi instances to Dagger. get() takes a Retrofit from its provider and hands it to
 * NetworkModule.provideTeamsApi. The static provideTeamsApi works straight from a Retrofit,
 * without a factory.
 */
package com.evritia.soccer.di;

import com.evritia.soccer.data.remote.api.TeamsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTeamsApiFactory implements Factory<TeamsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideTeamsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeamsApi get() {
    return provideTeamsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTeamsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTeamsApiFactory(retrofitProvider);
  }

  public static TeamsApi provideTeamsApi(Retrofit retrofit) {
    // Rejects a null from the module, because a Dagger provides method may not yield null unless
    // it is marked nullable.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTeamsApi(retrofit));
  }
}
