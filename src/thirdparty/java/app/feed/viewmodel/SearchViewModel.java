// WorkManager's Data.Builder.build() size check, as the minifier inlined it into SearchViewModel.loadMoreKindVideos, loadMoreSearchResults and refreshKindVideos (which now call Data.Builder().putAll(map).build()):
import com.google.android.gms.internal.measurement.D1_2;
                /**
                 * Each of the three call sites passes the same inputData to D1_2.m and nothing
                 * else.
                 */
                D1_2.m(inputData);
            D1_2.m(inputData);
            D1_2.m(inputData);
