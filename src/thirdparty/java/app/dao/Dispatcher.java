/*
 * Bundles many unrelated helpers in one class: each constructor sets type and fills context,
 * primary and secondary with the objects its role needs, and the methods cast those fields back to
 * the types they expect. Roles here include building a query string and running an HTTPS GET with
 * added headers, reading styled attributes, walking an emoji trie and checking glyph support,
 * probing image data with a parser list, converting drawables, reporting login errors and
 * throttling API usage reports. Only toString branches on type. Every other method assumes the
 * instance came from the constructor its casts match, and otherwise throws ClassCastException.
 */
package app.dao;

import D1.D_2;
import D1.t_2;

import app.data.queries.Database;

import K1.v_2;

import app.core.AdEventHandler;
import K2.s_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.facebook.internal.M_2;
import com.facebook.login.u_2;

import feed.reader.app.db.AppDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;

import app.model.WorkManager;
import app.model.WorkTags;

import app.concurrent.l;

import a.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

import q.S_2;

import t3.o0_2;

public final class Dispatcher implements v_2, M2.b_2, P1.a_2, M_2 {
   public static Dispatcher instance;
   public final int type;
   public final Object context;
   public final Object primary;
   /**
    * secondary is the only mutable instance field, because getFontAttr fills it lazily on the
    * styled-attribute path.
    */
   public Object secondary;

   public Dispatcher(Object context, Object primary, Object secondary, int type) {
      this.type = type;
      this.context = context;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * secondary starts as the very object placed in primary, so both fields refer to one instance;
    * toString reads from primary.
    */
   public Dispatcher(String name) {
      this.type = 7;
      this.primary = new l();
      this.secondary = this.primary;
      this.context = name;
   }

   /**
    * secondary holds the elapsed-realtime stamp that reportApiUsage compares against, with -1
    * meaning no stamp yet.
    */
   public Dispatcher(Context appContext, o0_2 owner) {
      this.type = 11;
      this.secondary = new AtomicLong(-1L);
      b3.p_2 options = new b3.p_2("measurement:api");
      this.primary = new d3.c_2(appContext, d3.c_2.j, options, a3.g_2.b);
      this.context = owner;
   }

   /**
    * secondary stays null here until getFontAttr needs a TypedValue; recycleAttributes releases
    * the array once reading is done.
    */
   public Dispatcher(Context themedContext, TypedArray attributes) {
      this.type = 10;
      this.context = themedContext;
      this.primary = attributes;
   }

   /**
    * c uses primary for bitmap drawables, with context as an argument to the bitmap step, and uses
    * secondary for the other supported drawable class.
    */
   public Dispatcher(D1.p_2 gifTranscoder, T1.g_2 bitmapTranscoder, t_2 bitmapPool) {
      this.type = 2;
      this.secondary = gifTranscoder;
      this.primary = bitmapTranscoder;
      this.context = bitmapPool;
   }

   /**
    * primary supplies the query parameters for buildUrl, and secondary starts empty and collects
    * request headers through putParam.
    */
   public Dispatcher(HashMap queryParams, String url) {
      this.type = 12;
      this.context = url;
      this.primary = queryParams;
      this.secondary = new HashMap();
   }

   /**
    * The LinkedHashSet is created first and the same set is passed into the V4.k_2 instance, so
    * notifyPendingWork checks the set it shares with that object.
    */
   public Dispatcher(d4.f_2 app, L4.e_2 installations, V4.h_2 client, V4.c_2 handler, Context appContext, V4.m_2 storage, ScheduledExecutorService executor) {
      this.type = 6;
      this.context = new LinkedHashSet();
      this.primary = new V4.k_2(app, installations, client, handler, appContext, (LinkedHashSet)this.context, storage, executor);
      this.secondary = executor;
   }

   /**
    * Runs each exception sequence through findEmojiMatches with at most one match and processAll
    * true, so no glyph check is made. Each pass gets its own callback holding that sequence's
    * text.
    */
   public Dispatcher(R4.u_2 metadata, e5.a_2 spanFactory, n0.d_2 glyphChecker, Set emojiAsDefaultStyleExceptions) {
      this.type = 9;
      this.context = spanFactory;
      this.primary = metadata;
      this.secondary = glyphChecker;
      if(!emojiAsDefaultStyleExceptions.isEmpty()) {
         for(int[] codePoints : (Set<int[]>)emojiAsDefaultStyleExceptions) {
            String text = new String(codePoints, 0, codePoints.length);
            C2.e_2 callback = new C2.e_2();
            callback.a = text;
            this.findEmojiMatches(text, 0, text.length(), 1, true, callback);
         }
      }
   }

   /**
    * Joins entries as key=value pairs separated by '&', URL-encoding values in UTF-8 but leaving
    * keys as given; a null value yields an empty right side. The map needs at least one entry,
    * because the first is read without a hasNext check and an empty map makes next() throw.
    * Example: {q: "a b", n: null} gives "q=a+b&n=" in HashMap iteration order.
    */
   public static String buildUrl(HashMap params, String url) throws UnsupportedEncodingException {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = params.entrySet().iterator();
      Map.Entry first = (Map.Entry)iterator.next();
      builder.append((String)first.getKey());
      builder.append("=");
      builder.append(first.getValue() != null ? URLEncoder.encode((String)first.getValue(), "UTF-8") : "");

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         builder.append("&");
         builder.append((String)entry.getKey());
         builder.append("=");
         builder.append(entry.getValue() != null ? URLEncoder.encode((String)entry.getValue(), "UTF-8") : "");
      }

      String query = builder.toString();
      if(query.isEmpty()) {
         return url;
      }
      // If url already contains '?', the pairs go to the helper with a leading '&' unless url
      // already ends with '&'; otherwise they go with '?' as the separator.
      if(url.contains("?")) {
         return WorkTags.k(url, !url.endsWith("&") ? "&".concat(query) : query);
      }
      return WorkTags.l(url, "?", query);
   }

   /**
    * Deletes a whole n0.v_2 span at once, and only when no modifier keys are held and the
    * selection is a collapsed cursor. A span qualifies when forward delete sits at its start,
    * backspace sits at its end, or the cursor lies strictly inside it. Example: a span 3..7 with
    * the cursor at 7 and forwardDelete false deletes 3..7 and returns true. The first qualifying
    * span wins; false means nothing was deleted.
    */
   public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean forwardDelete) {
      if(KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         if(selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            n0.v_2[] spans = editable.getSpans(selectionStart, selectionEnd, n0.v_2.class);
            if(spans != null && spans.length > 0) {
               for(n0.v_2 span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  if(forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                        || selectionStart > spanStart && selectionStart < spanEnd) {
                     editable.delete(spanStart, spanEnd);
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * Wraps the TypedArray in a type-10 instance whose getters resolve resource ids against
    * themedContext; the variant below adds defStyleAttr and passes 0 as the default style
    * resource.
    */
   public static Dispatcher obtainStyledAttributes(Context themedContext, AttributeSet set, int[] attrs) {
      return new Dispatcher(themedContext, themedContext.obtainStyledAttributes(set, attrs));
   }

   public static Dispatcher obtainStyledAttributesWithDefStyle(Context themedContext, AttributeSet set, int[] attrs, int defStyleAttr) {
      return new Dispatcher(themedContext, themedContext.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
   }

   /**
    * Puts the user id into the Bundle held in context, then passes the request in secondary and
    * that Bundle to the handler in primary. On JSONException the client receives a p_2 built from
    * the current request and the text "Caught exception: <detail>", or just "Caught exception"
    * when the exception has no message.
    */
   @Override
   public void a(JSONObject userInfo) {
      Bundle result = (Bundle)this.context;
      com.facebook.login.k_2 handler = (com.facebook.login.k_2)this.primary;

      try {
         result.putString("com.facebook.platform.extra.USER_ID", userInfo != null ? userInfo.getString("") : null);
         handler.l((com.facebook.login.o_2)this.secondary, result);
      } catch (JSONException exception) {
         com.facebook.login.q_2 client = handler.d();
         com.facebook.login.o_2 request = handler.d().g;
         String message = exception.getMessage();
         ArrayList parts = new ArrayList();
         parts.add("Caught exception");
         if(message != null) {
            parts.add(message);
         }

         String error = TextUtils.join(": ", parts);
         client.c(new com.facebook.login.p_2(request, 3, null, error, null));
      }
   }

   /**
    * Offers the buffer to each parser in primary in list order, with secondary as each parser's
    * second argument, and returns the first result other than -1. It returns -1 when the buffer is
    * null or every parser returns -1.
    */
   @Override
   public int b() throws IOException {
      List parsers = (List)this.primary;
      ByteBuffer buffer = X1.b_2.c((ByteBuffer)this.context);
      E1.f_2 pool = (E1.f_2)this.secondary;
      if(buffer != null) {
         int size = parsers.size();
         for(int index = 0; index < size; index++) {
            B1.e_2 parser = (B1.e_2)parsers.get(index);
            int result;
            try {
               result = parser.b(buffer, pool);
            } finally {
               ((Buffer)buffer).position(0);
            }

            if(result != -1) {
               return result;
            }
         }
      }

      return -1;
   }

   /**
    * Returns null for drawables of any other class, so callers must handle a missing result.
    */
   @Override
   public D_2 c(D_2 resource, B1.i options) {
      Drawable drawable = (Drawable)resource.get();
      if(drawable instanceof BitmapDrawable) {
         D1.j_2 bitmapTranscoder = (D1.j_2)this.primary;
         Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
         return bitmapTranscoder.c(K1.d_2.c((E1.a_2)this.context, bitmap), options);
      }
      if(drawable instanceof O1.c_2) {
         return ((P1.d_2)this.secondary).c(resource, options);
      }
      return null;
   }

   /**
    * Calls primary's e with 0L only when the shared set is non-empty; the lock makes concurrent
    * callers run this check one at a time.
    */
   public synchronized void notifyPendingWork() {
      if(!((LinkedHashSet)this.context).isEmpty()) {
         ((V4.k_2)this.primary).e(0L);
      }
   }

   /**
    * Decodes straight from the buffer derived from context; BitmapFactory returns null when the
    * data cannot be decoded.
    */
   @Override
   public Bitmap g(BitmapFactory.Options options) {
      ByteBuffer buffer = X1.b_2.c((ByteBuffer)this.context);
      return BitmapFactory.decodeStream(new X1.a_2(buffer), null, options);
   }

   /**
    * Builds a new s_2 on every call from a new I4.f_2, a new m4.c_2 and the current values of the
    * three providers in context, primary and secondary, so nothing is cached between calls.
    */
   @Override
   public Object get() {
      I4.f_2 clock = new I4.f_2(17);
      m4.c_2 uptimeClock = new m4.c_2();
      P2.d_2 eventStore = (P2.d_2)((AdEventHandler)this.context).get();
      Q2.l scheduler = (Q2.l)((w4.c_2)this.primary).get();
      Q2.m_2 uploader = (Q2.m_2)((n7.VideoDao)this.secondary).get();
      return new s_2(clock, uptimeClock, eventStore, scheduler, uploader);
   }

   /**
    * Follows the same error path as the JSONException branch of a: the text is "Caught exception"
    * alone when error or its message is null, and otherwise that prefix joined to the message with
    * ": ".
    */
   @Override
   public void h(com.facebook.n_2 error) {
      u_2 handler = (com.facebook.login.k_2)this.primary;
      com.facebook.login.q_2 client = handler.d();
      com.facebook.login.o_2 request = handler.d().g;
      String message;
      if(error != null) {
         message = error.getMessage();
      } else {
         message = null;
      }

      ArrayList parts = new ArrayList();
      parts.add("Caught exception");
      if(message != null) {
         parts.add(message);
      }

      String text = TextUtils.join(": ", parts);
      client.c(new com.facebook.login.p_2(request, 3, null, text, null));
   }

   @Override
   public void i() {
   }

   /**
    * Uses the parser list in primary and the buffer derived from context to get the image type.
    */
   @Override
   public ImageHeaderParser$ImageType j() throws IOException {
      return AnalyticsLogger.i((List)this.primary, X1.b_2.c((ByteBuffer)this.context));
   }

   /**
    * Builds the URL from primary's parameters and context's base URL, then sends a GET with
    * 10-second connect and read timeouts and every header from secondary. It reads the whole body
    * as UTF-8 in 8192-char chunks, and the status code and body go into a D1.j_2, with a null body
    * when there is no stream. getInputStream throws for HTTP error statuses, so those surface as
    * IOException rather than as a result.
    */
   public D1.j_2 fetchResponseBody() throws IOException {
      r4.d_2.b();
      String body = null;
      InputStream stream = null;
      HttpsURLConnection connection = null;

      try {
         String url = buildUrl((HashMap)this.primary, (String)this.context);
         String message = "GET Request URL: " + url;
         // The full URL, with encoded parameters, is logged only when verbose logging is enabled
         // for that tag.
         if(Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
         }

         connection = (HttpsURLConnection)new URL(url).openConnection();
         connection.setReadTimeout(10000);
         connection.setConnectTimeout(10000);
         connection.setRequestMethod("GET");
         for(Map.Entry header : (Set<Map.Entry>)((HashMap)this.secondary).entrySet()) {
            connection.addRequestProperty((String)header.getKey(), (String)header.getValue());
         }

         connection.connect();
         int responseCode = connection.getResponseCode();
         stream = connection.getInputStream();
         if(stream != null) {
            Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            char[] chunk = new char[8192];
            StringBuilder builder = new StringBuilder();

            while(true) {
               int read = reader.read(chunk);
               if(read == -1) {
                  break;
               }

               builder.append(chunk, 0, read);
            }

            body = builder.toString();
         }

         return new D1.j_2(responseCode, body, 16);
      } finally {
         if(stream != null) {
            stream.close();
         }

         if(connection != null) {
            connection.disconnect();
         }
      }
   }

   /**
    * Prefers loading by resource id through K.g_2.c with the context. It falls back to the
    * TypedArray's own value when there is no value, the id is 0, or that lookup returns null.
    */
   public ColorStateList getColorStateListAttr(int index) {
      TypedArray attributes = (TypedArray)this.primary;
      if(attributes.hasValue(index)) {
         int resourceId = attributes.getResourceId(index, 0);
         if(resourceId != 0) {
            ColorStateList colors = K.g_2.c((Context)this.context, resourceId);
            if(colors != null) {
               return colors;
            }
         }
      }

      return attributes.getColorStateList(index);
   }

   /**
    * With a nonzero resource id, the result of WorkManager.i is returned even if null; the
    * TypedArray decodes the value only when there is no id.
    */
   public Drawable getDrawableAttr(int index) {
      TypedArray attributes = (TypedArray)this.primary;
      if(attributes.hasValue(index)) {
         int resourceId = attributes.getResourceId(index, 0);
         if(resourceId != 0) {
            return WorkManager.i((Context)this.context, resourceId);
         }
      }

      return attributes.getDrawable(index);
   }

   /**
    * Unlike getDrawableAttr, there is no TypedArray fallback: it returns null when the attribute
    * is missing or has no resource id. The lookup holds the q.u_2 instance's lock so it does not
    * interleave with other synchronized calls on that instance.
    */
   public Drawable getCachedDrawableAttr(int index) {
      if(((TypedArray)this.primary).hasValue(index)) {
         int resourceId = ((TypedArray)this.primary).getResourceId(index, 0);
         if(resourceId != 0) {
            q.u_2 drawableManager = q.u_2.a();
            Context baseContext = (Context)this.context;
            Drawable drawable;
            synchronized(drawableManager) {
               drawable = drawableManager.a.d(baseContext, resourceId, true);
            }
            return drawable;
         }
      }

      return null;
   }

   /**
    * Reuses one TypedValue across calls, created on first need in secondary. It returns null when
    * the attribute has no resource id or the context is restricted; otherwise it returns the
    * result of M.n_2.b with style and fontCallback.
    */
   public Typeface getFontAttr(int index, int style, S_2 fontCallback) {
      int resourceId = ((TypedArray)this.primary).getResourceId(index, 0);
      if(resourceId != 0) {
         if(this.secondary == null) {
            this.secondary = new TypedValue();
         }

         Context baseContext = (Context)this.context;
         TypedValue value = (TypedValue)this.secondary;
         if(!baseContext.isRestricted()) {
            return M.n_2.b(baseContext, resourceId, value, style, fontCallback, true, false);
         }
      }

      return null;
   }

   /**
    * In the low two bits of emoji.c, 2 means a glyph was found, 1 means none was found, and 0
    * means not yet checked; the bit with value 4 is kept. Example: c = 4 with a glyph found
    * becomes 6, and 6 & 3 = 2 returns true.
    */
   public boolean isEmojiSpanMatch(CharSequence sequence, int start, int end, n0.u_2 emoji) {
      // Bits 0-1 cache whether the font can render the emoji; compute them once.
      if((emoji.c & 3) == 0) {
         n0.f_2 glyphChecker = (n0.f_2)this.secondary;
         J7.f_2 metadata = emoji.b();
         int offset = metadata.a(8);
         if(offset != 0) {
            ((ByteBuffer)metadata.d).getShort(offset + metadata.a);
         }

         n0.d_2 defaultChecker = (n0.d_2)glyphChecker;
         ThreadLocal builderCache = n0.d_2.b;
         // Each thread gets its own builder on first use; it is cleared and reused afterwards, so
         // text from an earlier call never leaks into this one.
         if(builderCache.get() == null) {
            builderCache.set(new StringBuilder());
         }

         StringBuilder builder = (StringBuilder)builderCache.get();
         builder.setLength(0);
         for(; start < end; start++) {
            builder.append(sequence.charAt(start));
         }

         TextPaint paint = defaultChecker.a;
         String text = builder.toString();
         boolean hasGlyph = N.d_2.a(paint, text);
         int flags = emoji.c & 4;
         emoji.c = hasGlyph ? flags | 2 : flags | 1;
      }

      return (emoji.c & 3) == 2;
   }

   public void putParam(String name, String value) {
      ((HashMap)this.secondary).put(name, value);
   }

   /**
    * For type 7, prints context followed by braces around the values reached by following field c
    * from primary; every other type uses Object's default. An array value is wrapped in a
    * one-element array for deepToString and loses the outer brackets, so int[]{1, 2} prints as [1,
    * 2] rather than an identity hash.
    */
   @Override
   public String toString() {
      switch(this.type) {
      case 7:
         StringBuilder builder = new StringBuilder(32);
         builder.append((String)this.context);
         builder.append('{');
         l node = (l)((l)this.primary).c;
         String separator = "";

         while(node != null) {
            Object value = node.b;
            builder.append(separator);
            if(value != null && value.getClass().isArray()) {
               String text = Arrays.deepToString(new Object[]{value});
               builder.append(text, 1, text.length() - 1);
            } else {
               builder.append(value);
            }

            node = (l)node.c;
            separator = "";
         }

         return builder.append('}').toString();
      default:
         return super.toString();
      }
   }

   /**
    * Scans sequence from start to end and reports matches through callback.c, stopping after
    * maxMatches reports or once callback.c returns false; the return value is
    * callback.getResult(). Each step sets action 1 when the attempt from matchStart fails, 2 to
    * consume the code point and keep walking, or 3 when a match ends just before the current code
    * point.
    */
   public Object findEmojiMatches(CharSequence sequence, int start, int end, int maxMatches, boolean processAll, n0.n_2 callback) {
      // Walks the emoji trie code point by code point and reports each completed match.
      n0.o_2 state = new n0.o_2((n0.r_2)((R4.u_2)this.primary).d);
      // The first code point is read before any bounds check, so start must index a valid char of
      // sequence.
      int codePoint = Character.codePointAt(sequence, start);
      int matches = 0;
      boolean keepGoing = true;

      outer:
      while(true) {
         int matchStart = start;
         while(start < end && matches < maxMatches && keepGoing) {
            SparseArray children = state.c.a;
            n0.r_2 child;
            if(children == null) {
               child = null;
            } else {
               child = (n0.r_2)children.get(codePoint);
            }

            int action;
            if(state.a != 2) {
               if(child == null) {
                  state.a();
                  action = 1;
               } else {
                  state.a = 2;
                  state.c = child;
                  state.f = 1;
                  action = 2;
               }
            } else if(child != null) {
               state.c = child;
               state.f++;
               action = 2;
            } else if(codePoint == 65038) {
               state.a();
               action = 1;
            } else if(codePoint != 65039) {
               n0.r_2 current = state.c;
               if(current.b != null) {
                  if(state.f == 1) {
                     if(!state.b()) {
                        state.a();
                        action = 1;
                     } else {
                        state.d = state.c;
                        state.a();
                        action = 3;
                     }
                  } else {
                     state.d = current;
                     state.a();
                     action = 3;
                  }
               } else {
                  state.a();
                  action = 1;
               }
            } else {
               action = 2;
            }

            state.e = codePoint;
            if(action != 1) {
               if(action != 2) {
                  if(action != 3) {
                     continue;
                  }

                  // When processAll is false, a match that isEmojiSpanMatch accepts is skipped
                  // without calling callback or counting toward maxMatches.
                  if(!processAll && this.isEmojiSpanMatch(sequence, matchStart, start, state.d.b)) {
                     continue outer;
                  }

                  // continue outer resets matchStart to start, which was not advanced, so the code
                  // point that ended this match begins the next attempt.
                  keepGoing = callback.c(sequence, matchStart, start, state.d.b);
                  matches++;
                  continue outer;
               }

               // Moves past the consumed code point, two chars for a surrogate pair.
               start = Character.charCount(codePoint) + start;
               if(start < end) {
                  codePoint = Character.codePointAt(sequence, start);
               }
               continue;
            }

            // Restarts one code point after matchStart, so a failed attempt at index 0 retries
            // from index 1, or from index 2 when index 0 starts a surrogate pair.
            start = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart;
            if(start < end) {
               codePoint = Character.codePointAt(sequence, start);
            }
            continue outer;
         }

         // When the input runs out, a walk with state.a at 2 on a node whose b is non-null is
         // reported if it passes the same length, limit and glyph checks. This final report is not
         // counted and its return value is ignored.
         if(state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && matches < maxMatches && keepGoing
               && (processAll || !this.isEmojiSpanMatch(sequence, matchStart, start, state.c.b))) {
            callback.c(sequence, matchStart, start, state.c.b);
         }

         return callback.getResult();
      }
   }

   /**
    * After recycling, none of the attribute getters may be called on this instance, because
    * TypedArray.recycle hands the array back for reuse.
    */
   public void recycleAttributes() {
      ((TypedArray)this.primary).recycle();
   }

   /**
    * Sends one b3.l record built from status, detail and the two times, and attaches a failure
    * listener that receives this instance and now. elapsedRealtime keeps counting through deep
    * sleep and ignores wall-clock changes. Example: a stamp of 5,000,000 ms holds off reports
    * until now passes 6,800,000 ms.
    */
   public synchronized void reportApiUsage(int status, int detail, long startTime, long endTime) {
      long now = SystemClock.elapsedRealtime();
      AtomicLong lastFailure = (AtomicLong)this.secondary;
      // Skip reporting for 30 minutes after a failed upload.
      if(lastFailure.get() == -1L || now - lastFailure.get() > 1800000L) {
         ((d3.c_2)this.primary)
               .c(new b3.o_2(0, Arrays.asList(new b3.l[]{new b3.l(36301, status, 0, startTime, endTime, null, null, 0, detail)})))
               .addOnFailureListener(new androidx.recyclerview.widget.f_2(this, now, 7));
      }
   }
}
