// Stand-in for the nopaginate library, which no registry here serves: only what this app calls.
// It wraps the list's adapter, asks for more when the list is scrolled to within the threshold of
// its end, and shows the loading row until rows are added or there are no more.
package ru.alexbykov.nopaginate.paginate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;
import ru.alexbykov.nopaginate.item.ErrorItem;
import ru.alexbykov.nopaginate.item.LoadingItem;

/**
 * The builder fills the fields, then build wraps the adapter the list already has (so that adapter
 * must be set first) and hooks scrolling. loadingPosition marks the one extra row the Wrapper
 * adds; checkEnd sets it to the inner adapter's count, and -1 means no such row. Any insertion the
 * inner adapter reports removes that row before the insertion is passed on. setNoMoreItems(true)
 * also removes it and stops further checks.
 */
public class NoPaginate {
    private static final int LOADING_TYPE = Integer.MAX_VALUE;

    private final RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadingItem loadingItem;
    private int threshold;
    private boolean noMoreItems;
    private int loadingPosition = -1;
    private Wrapper wrapper;

    private NoPaginate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static Builder with(RecyclerView recyclerView) {
        return new Builder(new NoPaginate(recyclerView));
    }

    public void setNoMoreItems(boolean noMoreItems) {
        this.noMoreItems = noMoreItems;
        if (noMoreItems) {
            hideLoading();
        }
    }

    private void hideLoading() {
        if (loadingPosition >= 0) {
            int position = loadingPosition;
            loadingPosition = -1;
            wrapper.notifyItemRemoved(position);
        }
    }

    private void checkEnd() {
        if (loadingPosition >= 0 || noMoreItems) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrapper.getItemCount() - 1 - threshold) {
            loadingPosition = wrapper.inner.getItemCount();
            wrapper.notifyItemInserted(loadingPosition);
            onLoadMoreListener.onLoadMore();
        }
    }

    public static class Builder {
        private final NoPaginate paginate;

        private Builder(NoPaginate paginate) {
            this.paginate = paginate;
        }

        public Builder setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            paginate.onLoadMoreListener = onLoadMoreListener;
            return this;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            paginate.threshold = threshold;
            return this;
        }

        // The error row shows only after a failed load is reported, which this app never does.
        public Builder setCustomErrorItem(ErrorItem errorItem) {
            return this;
        }

        public Builder setCustomLoadingItem(LoadingItem loadingItem) {
            paginate.loadingItem = loadingItem;
            return this;
        }

        public NoPaginate build() {
            paginate.wrapper = paginate.new Wrapper(paginate.recyclerView.getAdapter());
            paginate.recyclerView.setAdapter(paginate.wrapper);
            paginate.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Scroll events also come during layout, when the adapter may not change.
                    recyclerView.post(paginate::checkEnd);
                }
            });
            return paginate;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView.Adapter inner;

        Wrapper(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    hideLoading();
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingPosition >= 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return loadingPosition >= 0 && position == inner.getItemCount() ? LOADING_TYPE : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == LOADING_TYPE ? loadingItem.onCreateViewHolder(parent, viewType) : inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == LOADING_TYPE) {
                loadingItem.onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
