/*
 * Tells Hilt which implementation to inject for each domain repository interface. Each @Binds maps
 * one interface straight to one Impl with no wrapping, so injecting the interface yields the Impl
 * instance itself. Any scoping, such as one shared instance, comes only from annotations on the
 * Impl classes, because these bindings add none. The module is installed in SingletonComponent, so
 * an Impl may only be @Singleton or unscoped.
 */
package com.evritia.soccer.di

import com.evritia.soccer.data.repository.AuthRepositoryImpl
import com.evritia.soccer.data.repository.EventRepositoryImpl
import com.evritia.soccer.data.repository.GameRepositoryImpl
import com.evritia.soccer.data.repository.LineupTemplateRepositoryImpl
import com.evritia.soccer.data.repository.PlayerRepositoryImpl
import com.evritia.soccer.data.repository.PositionRepositoryImpl
import com.evritia.soccer.data.repository.StaffRepositoryImpl
import com.evritia.soccer.data.repository.SummaryRepositoryImpl
import com.evritia.soccer.data.repository.TeamRepositoryImpl
import com.evritia.soccer.data.repository.TeamSnapRepositoryImpl
import com.evritia.soccer.domain.repository.AuthRepository
import com.evritia.soccer.domain.repository.EventRepository
import com.evritia.soccer.domain.repository.GameRepository
import com.evritia.soccer.domain.repository.LineupTemplateRepository
import com.evritia.soccer.domain.repository.PlayerRepository
import com.evritia.soccer.domain.repository.PositionRepository
import com.evritia.soccer.domain.repository.StaffRepository
import com.evritia.soccer.domain.repository.SummaryRepository
import com.evritia.soccer.domain.repository.TeamRepository
import com.evritia.soccer.domain.repository.TeamSnapRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds each repository interface to its implementation; the Impl classes carry the scope. */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    abstract fun bindTeamRepository(impl: TeamRepositoryImpl): TeamRepository

    @Binds
    abstract fun bindPlayerRepository(impl: PlayerRepositoryImpl): PlayerRepository

    @Binds
    abstract fun bindPositionRepository(impl: PositionRepositoryImpl): PositionRepository

    @Binds
    abstract fun bindStaffRepository(impl: StaffRepositoryImpl): StaffRepository

    @Binds
    abstract fun bindGameRepository(impl: GameRepositoryImpl): GameRepository

    @Binds
    abstract fun bindEventRepository(impl: EventRepositoryImpl): EventRepository

    @Binds
    abstract fun bindLineupTemplateRepository(impl: LineupTemplateRepositoryImpl): LineupTemplateRepository

    @Binds
    abstract fun bindSummaryRepository(impl: SummaryRepositoryImpl): SummaryRepository

    @Binds
    abstract fun bindTeamSnapRepository(impl: TeamSnapRepositoryImpl): TeamSnapRepository
}
