/*
 * Builds an AppBarUiState from a CardScreenAction, a UserEntity and a no-argument Kotlin function
 * value passed in as function0.
 */
package app.navigation;

import app.models.UserEntity;

import app.card.incident.CardScreenAction;

import com.belrano.app.ui.navigation.AppBarUiState;

import kotlin.jvm.functions.Function0;

public interface CardNavigatorFactory {
    AppBarUiState create(CardScreenAction cardScreenAction, UserEntity userEntity, Function0 function0);
}
