/*
 * Displays release entries in one of two row layouts and opens the matching work when a row is
 * tapped. The backing list is passed in and changed in place, so the caller and the adapter see
 * the same contents. addChapters announces an appended tail range, and clearChapters empties the
 * list for both. The layout choice and the fade-in flag are adapter-wide switches read at bind
 * time. Each bind reloads the cover through Glide and shows a progress view that the load listener
 * hides.
 */
package com.cyvilix.mangawave.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.ShowMangaActivity
import com.cyvilix.mangawave.databinding.ListMangaUpdatesBinding
import com.cyvilix.mangawave.databinding.ListUpdatesFlexBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.ReleaseItem
import com.cyvilix.mangawave.functions.http.toNumeric

/**
 * Binds ReleaseItem rows as list_updates_flex cards (grid) or list_manga_updates rows (list) and
 * opens ShowMangaActivity on tap. The list is the one SerieAdapterManager keeps, so items the
 * manager has already appended are only announced by addChapters.
 */
class SerieAdapter(
    private val chapters: MutableList<ReleaseItem>,
    private val context: Context,
    private val configs: AdapterConfigs = AdapterConfigs()
) : RecyclerView.Adapter<SerieAdapter.SerieViewHolder>() {

    /**
     * Applies to every row at once. The setters send no notification, so a change reaches rows
     * only as they are created or bound again.
     */
    private var isGrid = true
    private var animationEnabled = false

    class SerieViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setLayoutType(grid: Boolean) {
        isGrid = grid
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    /**
     * Every position gets the same type: 0 for the card layout and 1 for the row layout.
     */
    override fun getItemViewType(position: Int): Int = if (isGrid) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerieViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than 0 inflates the row layout. attachToParent is false because
        // RecyclerView adds the item view itself.
        return if (viewType == 0) SerieViewHolder(ListUpdatesFlexBinding.inflate(inflater, parent, false))
        else SerieViewHolder(ListMangaUpdatesBinding.inflate(inflater, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SerieViewHolder, position: Int) {
        val item = chapters[position]
        // With hasCount the number is the work's chapter count, otherwise its last chapter.
        val chapterText = if (configs.hasCount) item.chNumber.toNumeric() else "الفصل-" + item.chNumber.toNumeric()
        val img = FunctionsFirst.handleImages(item.img)
        when (val b = holder.binding) {
            is ListUpdatesFlexBinding -> {
                b.worknameList.text = item.name
                b.lastChapter.text = chapterText
                // A rating of zero counts as none and leaves the text empty. Any other rating
                // shows two decimals, so 4.5 becomes 4.50.
                b.ratingTv.text = if (item.rating != 0f) String.format("%.2f", item.rating) else ""
                // A recycled card may still carry the orange filter from status 2, so it is
                // cleared before statuses 0 and 1 set their tint.
                b.statusImg.clearColorFilter()
                when (item.status) {
                    0 -> {
                        b.statusImg.imageTintList = ColorStateList.valueOf(Color.GREEN)
                        b.statusTv.text = "مستمر"
                    }
                    1 -> {
                        b.statusImg.imageTintList = ColorStateList.valueOf(Color.RED)
                        b.statusTv.text = "منتهي"
                    }
                    2 -> {
                        b.statusImg.setColorFilter(ContextCompat.getColor(context, R.color.orange))
                        b.statusTv.text = "متوقف"
                    }
                }
                loadCover(img, b.workAvatarList, b.loadWorkProgress)
                b.workInList1.setOnClickListener { openWork(holder) }
            }
            is ListMangaUpdatesBinding -> {
                b.worknameList.text = item.name
                b.lastChapter.text = chapterText
                b.chapterPostTime.text = item.postTime
                // Recycled rows keep their child views, so the previous binding's genre views are
                // removed first. A null genre list adds none.
                b.workGenresList.removeAllViews()
                item.genre.orEmpty().forEach { g ->
                    val tv = android.widget.TextView(context)
                    tv.text = g
                    // These padding values are raw pixels, not dp.
                    tv.setPadding(12, 4, 12, 4)
                    b.workGenresList.addView(tv)
                }
                loadCover(img, b.workAvatarList, b.loadWorkProgress)
                b.workInList1.setOnClickListener { openWork(holder) }
            }
        }
        // The fade runs on every bind, including rows that are rebound while scrolling, not only
        // on first insertion.
        if (animationEnabled) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
        }
    }

    private fun loadCover(img: String, target: android.widget.ImageView, progress: View) {
        // The progress view is made visible before each load, and both the failure and the success
        // callbacks hide it again.
        progress.visibility = View.VISIBLE
        Glide.with(context)
            .load(img)
            .apply(RequestOptions().override(300))
            .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
                override fun onLoadFailed(
                    e: com.bumptech.glide.load.engine.GlideException?, model: Any?,
                    target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean
                ): Boolean {
                    progress.visibility = View.GONE
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: android.graphics.drawable.Drawable, model: Any,
                    target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>?,
                    dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
                ): Boolean {
                    progress.visibility = View.GONE
                    // Returning false lets Glide put the image into the target as usual.
                    return false
                }
            })
            .into(target)
    }

    private fun openWork(holder: SerieViewHolder) {
        // The position is read when the row is tapped, not captured at bind, so after inserts or a
        // clear the tap opens what the row shows now. NO_POSITION, or an index past the end as
        // after clearChapters, makes the tap do nothing.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || position >= chapters.size) return
        val item = chapters[position]
        val intent = Intent(context, ShowMangaActivity::class.java)
        intent.putExtra("workName", item.name)
        intent.putExtra("id", item.id)
        intent.putExtra("typeShow", "normal")
        context.startActivity(intent)
    }

    override fun getItemCount(): Int = chapters.size

    /**
     * The manager has already appended newChapters to the shared list; only the range is notified.
     */
    fun addChapters(newChapters: List<ReleaseItem>) {
        // Nothing is added when the caller passes the shared list itself or items equal to ones
        // already present. In that case only the notification runs.
        if (chapters !== newChapters && !chapters.containsAll(newChapters)) chapters.addAll(newChapters)
        // The inserted range is taken as the tail of the list. With 20 rows before and 10
        // appended, the list holds 30 and rows 20 to 29 are announced. An empty batch notifies a
        // zero-length range.
        notifyItemRangeInserted(chapters.size - newChapters.size, newChapters.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearChapters() {
        chapters.clear()
        // The full refresh is used because every row disappears at once.
        notifyDataSetChanged()
    }
}
