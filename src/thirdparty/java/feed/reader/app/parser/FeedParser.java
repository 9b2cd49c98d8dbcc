// jsoup's Element.getElementsByTag("img") (a Collector over an Evaluator.Tag), as the minifier inlined it into FeedParser.extractImageFromElements (which now calls element.getElementsByTag):
import java.util.stream.Collectors;
                            I8.i.i("img");
                            /**
                             * This call and the one above both take the literal "img", so a
                             * different tag must be changed in both.
                             */
                            String tagName = J8.c_2.b("img");
                            /**
                             * Collectors.toCollection puts the elements from d_2.m's stream into a
                             * new M8.e_2 in stream order; when the stream is empty, images is an
                             * empty M8.e_2.
                             */
                            M8.e_2 images = (M8.e_2) com.bumptech.glide.d_2.m(new M8.h_2(9, tagName, false), element)
                                    .collect(Collectors.toCollection(M8.e_2::new));

// jsoup's Element.data() (a NodeTraversor collecting data nodes), as the minifier inlined it into FeedParser.extractStreamData (which now calls script.data()):
import J8.k_2;
import callback.ChromeCallback;
import com.facebook.appevents.g_2;
                StringBuilder builder = k_2.b();
                g_2.n(new ChromeCallback(3, builder), script);
                /**
                 * k_2.l reads the same builder that g_2.n was given through ChromeCallback, so it
                 * must come after the g_2.n call on script.
                 */
                result = k_2.l(builder);

// jsoup's Element.tagName(tagName, namespace), as the minifier inlined it twice into FeedParser.sanitizeEmbeds (which now calls parent.tagName(tagName, tagNS)):
import L8.D_2;
import L8.H_2;
                                    I8.i.k(tagName, "tagName");
                                    I8.i.k(tagNS, "namespace");
                                    L8.E_2 parser = G8.b_2.p(parent);
                                    H_2 treeBuilder = parser.f();
                                    D_2 settings = parser.c;
                                    /**
                                     * parent.d is replaced using the parser found from parent
                                     * itself, passing tagName both as given and through J8.c_2.b,
                                     * plus tagNS and settings.a.
                                     */
                                    parent.d = treeBuilder.d(tagName, J8.c_2.b(tagName), tagNS, settings.a);
                                        /**
                                         * This branch repeats the steps of the one above, so any
                                         * change to one needs the same change here.
                                         */
                                        I8.i.k(tagName, "tagName");
                                        I8.i.k(tagNS, "namespace");
                                        L8.E_2 parser = G8.b_2.p(parent);
                                        H_2 treeBuilder = parser.f();
                                        D_2 settings = parser.c;
                                        parent.d = treeBuilder.d(tagName, J8.c_2.b(tagName), tagNS, settings.a);
