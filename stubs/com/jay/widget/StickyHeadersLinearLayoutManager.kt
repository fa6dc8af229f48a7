// Stand-in for com.jay.widget.StickyHeadersLinearLayoutManager (qiujayen sticky-layoutmanager, served
// only on JitPack): a plain vertical LinearLayoutManager for an adapter that implements StickyHeaders;
// header rows scroll with the list instead of sticking.
package com.jay.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context)
        where T : RecyclerView.Adapter<*>, T : StickyHeaders
