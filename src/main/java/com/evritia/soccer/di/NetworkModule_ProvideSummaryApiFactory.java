/*
 * Supplies a SummaryApi to the Dagger graph. Each get() takes a Retrofit from the held provider
 * and passes it to NetworkModule.provideSummaryApi, and the result is null-checked before it is
 * returned.
 */
package com.evritia.soccer.di;

import com.evritia.soccer.data.remote.api.SummaryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSummaryApiFactory implements Factory<SummaryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSummaryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SummaryApi get() {
    return provideSummaryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSummaryApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSummaryApiFactory(retrofitProvider);
  }

  public static SummaryApi provideSummaryApi(Retrofit retrofit) {
    // If the module method returns null, this call throws, so the failure shows up at injection
    // time rather than at the first API call.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSummaryApi(retrofit));
  }
}
