/*
 * Holds the gallery screen's fixed Compose pieces as stored lambda values: a search hint, clear,
 * back and filter icons, a loading spinner, three white labels and a centered title. Because each
 * composable lambda is kept in a val, it is created once, and callers that pass it into a slot
 * reuse that same instance across recompositions instead of building a new lambda each time. Three
 * labels take RowScope as receiver, so they fit only content slots typed as RowScope lambdas. The
 * icons loaded with painterResource depend on the drawables referenced through R.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilix.mangawave.R

/**
 * Every member is internal, so only this module can pass them into slots. None takes parameters or
 * reads state, so the same text and icons appear wherever they are used. The contentDescription
 * strings are what accessibility services announce. Only lambda_4 fixes its icon at 24dp. lambda_5
 * pads a 24dp spinner by 12dp on each side, so it takes 12 + 24 + 12 = 48dp per side.
 */
object ComposableSingletonsGalleryFragmentKt {

    // Lambda-1: single-line search hint (Text)
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = "ابحث عن عمل....",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    // Lambda-2: clear icon (Icons.Default.Close)
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "مسح"
        )
    }

    // Lambda-3: back icon (painter)
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_arrow_back_24),
            contentDescription = "رجوع"
        )
    }

    // Lambda-4: filter icon (painter)
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.filter_icon),
            contentDescription = "الفلتر",
            modifier = Modifier.size(24.dp)
        )
    }

    // Lambda-5: loading indicator
    internal val lambda_5: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(12.dp)
                .size(24.dp),
        )
    }

    // Lambda-6: Text (اعادة المحاولة)
    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(text = "اعادة المحاولة", color = Color.White)
    }

    // Lambda-7: Text (بحث)
    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Text(text = "بحث", color = Color.White)
    }

    // Lambda-8: Text (الغاء)
    internal val lambda_8: @Composable RowScope.() -> Unit = {
        Text(text = "الغاء", color = Color.White)
    }

    // Lambda-9: Text (تصفية النتائج)
    internal val lambda_9: @Composable () -> Unit = {
        Text(
            text = "تصفية النتائج",
            textAlign = TextAlign.Center
        )
    }
}
