/*
 * Builds a Compose gallery screen that lists works from a GalleryViewModel, with debounced search,
 * a filter dialog, an optional banner ad and paged loading. GalleryScreen collects the view
 * model's state and picks one of four views: loading, error, empty or the list. WorksList wraps a
 * RecyclerView whose adapter comes from setupSeriesAdapter and pushes new items and the last-page
 * flag into it. The filter dialog edits a local copy of the filters and hands it back to the view
 * model only when the user applies it. GalleryFragment hosts the screen in a ComposeView and reads
 * the starting genre from the activity's intent.
 */
package com.cyvilix.mangawave.ui.gallery

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.adapters.AdapterConfigs
import com.cyvilix.mangawave.adapters.SerieAdapterManager
import com.cyvilix.mangawave.adapters.setupSeriesAdapter
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.BannerFunctions
import com.cyvilix.mangawave.functions.http.ReleaseItem
import kotlinx.coroutines.delay

// ==================== GalleryFragment ====================
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(
    initialGenre: String? = null,
    vm: GalleryViewModel = viewModel()
) {
    val context = LocalContext.current
    val state by vm.state.collectAsState()

    // Held with remember rather than in the view model, so the query text starts empty again when
    // the composable leaves the composition.
    var searchQuery by remember { mutableStateOf("") }
    var showFilterDialog by remember { mutableStateOf(false) }

    val keyboardVisible = WindowInsets.isImeVisible
    val density = LocalDensity.current
    val keyboardHeight = WindowInsets.ime.getBottom(density) // ارتفاع الكيبورد بالبكسل

    // مراقبة تغيير نص البحث مع تأخير
    LaunchedEffect(searchQuery) {
        // The effect is keyed on the query, so each keystroke cancels the pending delay. vm.search
        // runs only after a full second with no change. An empty query does nothing here because
        // onValueChange calls vm.resetSearch for that case.
        if (searchQuery.isNotEmpty()) {
            delay(1_000)
            vm.search(searchQuery)
        }
    }

    // تحميل البيانات عند الدخول
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time GalleryScreen enters the composition. A null
        // genre is passed on as is.
        vm.init(initialGenre)
    }

    // Both the top bar and the content get zero window insets, so the Scaffold adds no system-bar
    // or keyboard padding of its own. The content padding it supplies then comes only from the top
    // bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    TextField(
                        value = searchQuery,
                        onValueChange = {
                            searchQuery = it
                            if (it.isEmpty()) vm.resetSearch()
                        },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { (context as? Activity)?.finish() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { showFilterDialog = true }) {
                        Icon(Icons.Default.List, contentDescription = null)
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            BannerAd()
            Box(modifier = Modifier.weight(1f)) {
                val error = state.error
                // Order matters. Once works is non-empty the list is shown, even during a reload
                // or after an error. ErrorView appears only when the list is empty and error is
                // set to something other than the literal "empty". An "empty" error falls through
                // to EmptyView.
                when {
                    state.loading && state.works.isEmpty() -> LoadingView()
                    error != null && error != "empty" && state.works.isEmpty() -> ErrorView(error) { vm.retry() }
                    state.works.isEmpty() -> EmptyView()
                    else -> WorksList(state.works, state.lastPage, state.loadingMore) { vm.loadMore() }
                }
            }
        }
    }

    // Always composed so that its remembered temp state survives while the dialog is hidden. The
    // visible flag alone controls whether the AlertDialog is shown.
    FilterDialog(
        visible = showFilterDialog,
        state = state.filters,
        onDismiss = { showFilterDialog = false },
        onApply = { filterState ->
            vm.filter(filterState)
            showFilterDialog = false
            val count = filterState.genres.size + filterState.years.size +
                    filterState.statuses.size + filterState.types.size +
                    if (filterState.contentSize != null) 1 else 0
            if (count > 0) {
                // The count adds up every selected option across the four lists, plus one if a
                // content size is chosen. For example, two genres, one year and a size give 4. No
                // toast appears when nothing is selected.
                Toast.makeText(context, "تم تطبيق $count فلتر", Toast.LENGTH_SHORT).show()
            }
        }
    )
}

/**
 * Hosts a RecyclerView through AndroidView. In GalleryScreen, loadMoreDisabled receives
 * state.lastPage and onImportTree receives vm.loadMore. The callback goes only to
 * setupSeriesAdapter, and this function never calls it itself.
 */
@Composable
internal fun WorksList(
    list: List<ReleaseItem>,
    loadMoreDisabled: Boolean,
    isLoadingMore: Boolean,
    onImportTree: () -> Unit
) {
    // Filled in by the AndroidView factory. Because it is Compose state, setting it triggers a
    // recomposition, and update then runs with a manager available.
    var adapterManager by remember { mutableStateOf<SerieAdapterManager?>(null) }

    val context= LocalContext.current
    // متغير لتتبع القائمة الحالية وحالة الصفحة الأخيرة وجلب المزيد
    var prevItems by remember { mutableStateOf<List<ReleaseItem>?>(null) }
    // Together with prevItems, this lets update skip the adapter work when a recomposition brings
    // the same list and the same last-page flag.
    var prevLastPage by remember { mutableStateOf<Boolean?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                RecyclerView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // The manager and its adapter are created only once, inside factory, for as
                    // long as this AndroidView stays in the composition.
                    adapterManager = setupSeriesAdapter(
                        this.context,
                        onImportTree,
                        AdapterConfigs(true)
                    )
                    // Lets rows scroll into the bottom padding set in update, so the last row is
                    // not hidden under the loading indicator.
                    clipToPadding=false
                }
            },
            update = { recyclerView ->
                adapterManager?.let { manager ->
                    if (list != prevItems || loadMoreDisabled != prevLastPage || list.isEmpty()) {
                        // An empty list always passes this check, so the view is hidden again on
                        // every update while the list stays empty.
                        prevItems = list
                        prevLastPage = loadMoreDisabled
                        if (list.isEmpty()) {
                            recyclerView.visibility = RecyclerView.GONE

                        } else {
                            // Receives the whole current list each time rather than only the new
                            // page. setLoadMoreEnabled follows the inverse of the last-page flag.
                            manager.addItems(list, true)
                            manager.setLoadMoreEnabled(!loadMoreDisabled)
                            recyclerView.visibility = RecyclerView.VISIBLE
                        }
                        // setPadding takes pixels, so the 120 here is raw pixels, not dp. It
                        // leaves space at the bottom only while more pages can load.
                        recyclerView.setPadding(0,0,0,if (loadMoreDisabled) 0 else 120)
                    }
                    }
            }
        )
        // The overlay spinner needs all three conditions. It appears only while a further page is
        // loading, at least one item is shown, and the last page has not been reached.
        if (isLoadingMore&&list.isNotEmpty()&&!loadMoreDisabled) {
            Box(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 50.dp)) {
                Surface(
                    shape = MaterialTheme.shapes.medium,
                    shadowElevation = 4.dp
                ) {
                    CircularProgressIndicator(modifier = Modifier.padding(8.dp).size(24.dp))
                }
            }
        }
    }
}

@Composable
internal fun LoadingView() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(60.dp),
            color = Color(0xFF0088FF)
        )
    }
}

/**
 * Shown by GalleryScreen when no works are loaded and the error is null or "empty".
 */
@Composable
internal fun EmptyView() {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.tree_tech),
            contentDescription = null,
            modifier = Modifier.size(70.dp),
            tint = Color.Gray
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "لا توجد أي أعمال",
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the view model's error text as is. onRetry is wired to vm.retry in GalleryScreen.
 */
@Composable
internal fun ErrorView(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.baseline_error_24),
            contentDescription = null,
            modifier = Modifier.size(70.dp),
            tint = Color(0xFF656565)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF515151))
        ) {
            Text("إعادة التحميل", color = Color.Black)
        }
    }
}

/**
 * Picks at most one banner at view creation. Because factory runs once, later changes to the
 * network settings do not swap the ad.
 */
@Composable
fun BannerAd() {
    val context= LocalContext.current
    // Both values are read once and kept with remember, so a change of user or roles is not seen
    // until the composable re-enters the composition.
    val infos = remember { WaveInfos.getInstance() }
    val user = remember { UserManager.getUser() }
    // Returns before composing any view, so no space is taken when the role check matches.
    if (user?.roles?.contains("11s") == true) return
    AndroidView(
        factory = { viewContext ->
            LinearLayout(viewContext).apply {
                orientation = LinearLayout.VERTICAL
                val functions = BannerFunctions()
                // The Facebook banner wins only when its id is set and network equals "facebook".
                // Otherwise the AdMob collapsible banner is used if banner is set. If neither
                // holds, an empty vertical LinearLayout is left.
                when {
                    infos.bannerFacebook != null && infos.network == "facebook" -> {
                        // The composition's context, not viewContext, is cast to Activity for both
                        // ad calls. This composable must therefore be hosted where that cast
                        // holds.
                        functions.showfacebookBanner(context as Activity, this, infos.bannerFacebook)
                    }
                    infos.banner != null -> {
                        functions.showCollapsibleAdmobBanner(this, context as Activity, infos.banner)
                    }
                }
            }
        }
    )
}

// ==================== FilterDialog ====================
@Composable
private fun FilterDialog(
    visible: Boolean,
    state: FilterState,
    onDismiss: () -> Unit,
    onApply: (FilterState) -> Unit
) {
    // Edits go to this copy so the view model's filters stay unchanged until Apply passes temp to
    // onApply.
    var temp by remember { mutableStateOf(state) }

    // Resets the copy whenever the incoming filters change, for example after an apply. Cancel
    // does not change state, so edits made before a cancel stay in temp and reappear when the
    // dialog reopens.
    LaunchedEffect(state) { temp = state }

    if (visible) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(
                    onClick = { onApply(temp) },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF009AFF))
                ) { Text("تطبيق", color = Color.White) }
            },
            dismissButton = {
                Button(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF0606))
                ) { Text("إلغاء", color = Color.White) }
            },
            title = { Text("تصفية المحتوى", color = Color(0xFF00BFFF)) },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                        .padding(vertical = 8.dp)
                ) {
                    // Each section writes back through copy, so changing one category keeps the
                    // other selections in temp.
                    Section(
                        title = "النوع",
                        options = C.TYPE.keys.toList(),
                        selected = temp.types,
                        onSelectionChange = { temp = temp.copy(types = it) }
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    Section(
                        title = "الحالة",
                        options = C.STATUS.keys.toList(),
                        selected = temp.statuses,
                        onSelectionChange = { temp = temp.copy(statuses = it) }
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    SizeSection(
                        selected = temp.contentSize,
                        onSelectionChange = { temp = temp.copy(contentSize = it) }
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    Section(
                        title = "التصنيفات",
                        options = C.GENRES,
                        selected = temp.genres,
                        onSelectionChange = { temp = temp.copy(genres = it) }
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    Section(
                        title = "السنة",
                        options = C.years,
                        selected = temp.years,
                        onSelectionChange = { temp = temp.copy(years = it) }
                    )
                }
            }
        )
    }
}

/**
 * Multi-select chip group. A click toggles one option and returns a new list, leaving the
 * passed-in list untouched.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Section(
    title: String,
    options: List<String>,
    selected: List<String>,
    onSelectionChange: (List<String>) -> Unit
) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    Spacer(modifier = Modifier.height(8.dp))
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        options.forEach { option ->
            val isSelected = option in selected
            // Removing uses list minus, and adding appends. With [A] selected, clicking B gives
            // [A, B] and then clicking A gives [B], so the order follows clicks rather than the
            // options.
            FilterChip(
                selected = isSelected,
                onClick = {
                    onSelectionChange(if (isSelected) selected - option else selected + option)
                },
                label = { Text(option) }
            )
        }
    }
}

/**
 * Single-choice chip group for one nullable Int. Picking a chip selects its value, and picking the
 * selected chip again clears it to null.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SizeSection(
    selected: Int?,
    onSelectionChange: (Int?) -> Unit
) {
    Text("عدد الفصول", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    Spacer(modifier = Modifier.height(8.dp))
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each element is destructured into a label to show and a value to store. When two entries
        // share the same value, both chips show as selected together.
        C.SIZES.forEach { (label, value) ->
            val isSelected = selected != null && selected == value
            FilterChip(
                selected = isSelected,
                onClick = { onSelectionChange(if (selected == value) null else value) },
                label = { Text(label) }
            )
        }
    }
}

/**
 * Host of GalleryScreen inside FragmentHostActivity ("genreShow"); the activity's "genre" extra
 * preselects a genre.
 */
class GalleryFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not the fragment's.
            // It is rebuilt on each onCreateView, and LaunchedEffect(Unit) then calls vm.init
            // again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // The extra is read when content is first set. A missing "genre" extra yields
                    // null, which GalleryScreen passes to vm.init.
                    GalleryScreen(initialGenre = requireActivity().intent.getStringExtra("genre"))
                }
            }
        }
    }
}
