/*
 * Callback that stores the given use case in Compose state, so readers of previewUseCase see the
 * new value.
 */
package com.fenletix.android.feature.camerax

import androidx.camera.core.UseCase
import androidx.compose.runtime.MutableState

import kotlin.Unit

class PreviewUseCaseSetter(private val previewUseCase: MutableState<UseCase?>)
    : Function1<UseCase, Unit>
{
    override fun invoke(useCase: UseCase) { previewUseCase.value = useCase }
}
