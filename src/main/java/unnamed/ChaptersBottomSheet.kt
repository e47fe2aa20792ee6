package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.databinding.BottomSheetChaptersBinding
import com.cyvilix.mangawave.ui.main.ChaptersFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The work's chapter list in a bottom sheet: the same ChaptersFragment as on the work page, hosted
 * in chsContainer. Picking a chapter opens the reader at it.
 */
class ChaptersBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return BottomSheetChaptersBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.chsContainer, ChaptersFragment.newInstance(1))
                .commit()
        }
    }

    companion object {
        private const val TAG = "ChaptersBottomSheet"

        fun show(activity: FragmentActivity, workId: Int?) {
            if (workId == null) return
            ChaptersBottomSheet().show(activity.supportFragmentManager, TAG)
        }
    }
}
