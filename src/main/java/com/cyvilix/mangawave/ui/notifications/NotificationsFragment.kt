/*
 * Shows the signed-in user's notifications in a paged list, loading 20 per page through a POST
 * endpoint. onCreateView inflates the binding and posts initHeavyComponents 300 ms later. That
 * call resets the paging state and calls fetchNotifications. The first successful page builds the
 * adapter and scroll listener, and later pages are appended through the adapter. The scroll
 * listener and the request callbacks share isLoading, isLastPage and currentPage to keep one
 * request in flight and to stop after a short page, and the callbacks check _binding because
 * onDestroyView clears it.
 */
package com.cyvilix.mangawave.ui.notifications

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.NavBarActivity
import com.cyvilix.mangawave.ShowMangaActivity
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentNotificationsBinding
import com.cyvilix.mangawave.functions.http.Post

class NotificationsFragment : Fragment() {


    private var _binding: FragmentNotificationsBinding? = null
    /**
     * The !! throws once onDestroyView has set _binding to null, so asynchronous callbacks test
     * _binding before using this.
     */
    private val binding get() = _binding!!


    /**
     * True while a request is in flight; fetchNotifications returns early while it is set, so
     * scrolling cannot start a second request.
     */
    private var isLoading = false
    /**
     * Set when a page returns fewer than 20 items; no further page is requested until
     * initHeavyComponents resets it.
     */
    private var isLastPage = false
    /**
     * The next page to request, starting at 1; it advances only after a successful response, so a
     * failed page is requested again.
     */
    private var currentPage = 1
    /**
     * Read once when the fragment is created; null makes fetchNotifications show the sign-in
     * prompt instead of loading.
     */
    private val user = UserManager.getUser()
    private val notificationList = mutableListOf<Notification>()
    /**
     * Assigned only in setupRecyclerView after page 1 succeeds; pages above 1 use it, which holds
     * because currentPage passes 1 only after that success.
     */
    private lateinit var notificationsAdapter: NotificationsAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)

        // Defer loading so the view is shown first
        Handler(Looper.getMainLooper()).postDelayed({
            initHeavyComponents()
        }, 300)

        return binding.root
    }


    private fun initHeavyComponents() {
        // The delayed runnable can run after the fragment is detached, so it stops when isAdded is
        // false.
        if (!isAdded) return
        currentPage = 1
        isLoading = false
        isLastPage = false
        notificationList.clear()
        progressVisible(ProgressState.LOADING)
        fetchNotifications()
    }

    private fun setupRecyclerView() {
        if (!isAdded) return
        notificationsAdapter = NotificationsAdapter(notificationList, requireContext(), {
            handleNotificationClick(it)
        }, { notification, position ->
            deleteNotification(notification, position)
        })

        binding.listMangaRVLastUpdates.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = notificationsAdapter
            visibility = View.VISIBLE
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Load the next page when close to the end of the list
                    if (totalItemCount - lastVisibleItemPosition <= 10 && !isLoading && !isLastPage) {
                        fetchNotifications()
                    }
                }
            })
        }
        binding.progressBarLoadMore.visibility = View.GONE
    }

    private fun deleteNotification(notification: Notification, position: Int) {
        (activity as? NavBarActivity)?.updateNotificationBadge()
        if (notificationList.isEmpty()) showError(ErrorType.EMPTY)
    }

    private fun fetchNotifications() {
        if (user == null) {
            binding.loginFirst.visibility = View.VISIBLE
            binding.loadAllWorksProgress.visibility = View.INVISIBLE
            return
        }
        // The user check comes first, so the sign-in prompt appears even when these guards would
        // return.
        if (!isAdded || isLoading || isLastPage) return
        isLoading = true
        // Page 1 uses the full-screen spinner, and later pages use the small one under the list.
        if (currentPage == 1) {
            binding.loadAllWorksProgress.visibility = View.VISIBLE
        } else {
            binding.progressBarLoadMore.visibility = View.VISIBLE
        }
        val map = mapOf(
            "limit" to 20,
            "page" to currentPage
        )
        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/series/notifications/get",
            body = map,
            responseType = ResNot::class.java,
            callback = object : Post.PostCallback<ResNot> {
                override fun onSuccess(response: ResNot) {
                    // The view was destroyed during the request, so isLoading is cleared and the
                    // response is dropped.
                    if (_binding == null) {
                        isLoading = false
                        return
                    }
                    // Page 1 replaces the list content before the adapter is built from it; later
                    // pages go through addNotifications.
                    if (currentPage == 1) {
                        notificationList.clear()
                        response.notifications?.let { notificationList.addAll(it) }
                        setupRecyclerView()
                    } else {
                        response.notifications?.let { notificationsAdapter.addNotifications(it) }
                    }
                    // Twenty items means more may follow; 7 items, or a null list counted as 0,
                    // marks the last page.
                    isLastPage = (response.notifications?.size ?: 0) < 20
                    progressVisible(ProgressState.SUCCESS)
                    binding.progressBarLoadMore.visibility = View.GONE
                    currentPage++
                    isLoading = false
                    if (notificationList.isEmpty()) {
                        showError(ErrorType.EMPTY)
                    }
                }

                override fun onError(error: String) {
                    isLoading = false
                    if (_binding == null) return
                    binding.progressBarLoadMore.visibility = View.GONE
                    // A failure on a later page only hides the bottom spinner and keeps the loaded
                    // items; currentPage is unchanged, so the next scroll retries that page.
                    if (currentPage == 1) showError(ErrorType.NETWORK)
                }
            }
        )

    }

    private fun handleNotificationClick(notification: Notification) {
        (activity as? NavBarActivity)?.updateNotificationBadge()
    }

    private fun navigateToComment(notification: Notification) {
        val intent = Intent(requireContext(), FragmentHostActivity::class.java)
        intent.putExtra("related", "${notification.ref}")
        intent.putExtra("value", notification.message)
        intent.putExtra("avatar", user?.avatar)
        intent.putExtra("userName", user?.name)
        intent.putExtra("typeIntent", "replies")
        intent.putExtra("from", "notify")
        startActivity(intent)
    }


    private fun navigateToChapter(notification: Notification) {
        val intent = Intent(requireContext(), ShowMangaActivity::class.java)
        intent.putExtra("id", notification.ref)
        intent.putExtra("typeShow", "normal")
        intent.putExtra("from", "notify")
        startActivity(intent)
    }

    /**
     * LOADING hides the list behind the main spinner, SUCCESS swaps them back, and LOAD_MORE only
     * shows the bottom spinner.
     */
    private fun progressVisible(state: ProgressState) {
        if (!isAdded) return
        when (state) {
            ProgressState.LOADING -> {
                binding.loadAllWorksProgress.visibility = View.VISIBLE
                binding.listMangaRVLastUpdates.visibility = View.INVISIBLE
            }

            ProgressState.SUCCESS -> {
                binding.loadAllWorksProgress.visibility = View.GONE
                binding.listMangaRVLastUpdates.visibility = View.VISIBLE
            }

            ProgressState.LOAD_MORE -> {
                binding.progressBarLoadMore.visibility = View.VISIBLE
            }


        }
    }

    /**
     * Both error states hide the list and the main spinner; the network retry button hides its
     * layout and restarts from page 1 through initHeavyComponents.
     */
    private fun showError(errorType: ErrorType) {
        binding.listMangaRVLastUpdates.visibility = View.INVISIBLE
        binding.loadAllWorksProgress.visibility = View.INVISIBLE
        when (errorType) {
            ErrorType.NETWORK -> {
                binding.errorInternetLay.visibility = View.VISIBLE
                binding.retryButton.setOnClickListener {
                    binding.errorInternetLay.visibility = View.GONE
                    initHeavyComponents()
                }
            }

            ErrorType.EMPTY -> {
                binding.emptyErr.visibility = View.VISIBLE
            }


        }
    }

    enum class ProgressState {
        LOADING,
        SUCCESS,
        LOAD_MORE
    }

    enum class ErrorType {
        NETWORK,
        EMPTY
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The request callbacks detect this cleared binding and skip all view updates.
        _binding = null
    }

    companion object {
        fun newInstance() = NotificationsFragment()
    }
}
