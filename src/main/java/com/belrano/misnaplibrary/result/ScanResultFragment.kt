/*
 * Shows the scan result screen and keeps the user from leaving it with the back button while its
 * view exists. onCreateView registers the back-press blocker, inflates the image-pair layout and
 * hands a presenter the shared scanner view model, a bitmap renderer over the binding and an
 * activity result router. onDestroyView removes the blocker again.
 */
package com.belrano.misnaplibrary.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.ImagePairBinding
import ui.image.BitmapImageRenderer
import scanresult.ActivityResultRouter
import scanresult.ScanResultPresenter
import app.scanner.ScannerViewModel
import app.scanner.ScannerView as ScannerViewModelContract

class ScanResultFragment : Fragment() {

    private var binding: ImagePairBinding? = null
    private var backPressCallback: BackPressCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before registration so onDestroyView can remove this exact instance, and each
        // new view adds its own fresh callback.
        backPressCallback = BackPressCallback()
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback!!)

        binding = ImagePairBinding.inflate(inflater, container, false)

        // activityViewModels returns the ScannerViewModel scoped to the host activity, shared with
        // other fragments there, and exposes it only through the contract type.
        val viewModel: ScannerViewModelContract by activityViewModels<ScannerViewModel>()
        ScanResultPresenter(
            viewLifecycleOwner,
            viewModel,
            BitmapImageRenderer(binding!!),
            ActivityResultRouter(requireActivity())
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backPressCallback?.remove()
        backPressCallback = null
    }


    /**
     * Passing true enables the callback at once, so the dispatcher hands it the back presses while
     * it is registered.
     */
    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Do nothing just prevent the user from leaving the scanner.
        }
    }
}
