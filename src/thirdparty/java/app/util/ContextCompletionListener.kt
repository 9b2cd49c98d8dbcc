package app.util

// Library parts cut from app/util/ContextCompletionListener.kt (not compiled): the WorkManager SupportSQLiteOpenHelper.Factory (class header with the interface, and createDatabase).

import dbcallback.OpenHelperCallback
import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfiguration
import sqlitehelper.OpenHelperFactory
import sqlitehelperimpl.FrameworkOpenHelper
) : OnCompleteListener<Any?>, OnFailureListener, OpenHelperFactory {
	override fun createDatabase(configuration: OpenHelperConfiguration): OpenHelper {
		val name = configuration.name as String?
		val callback = configuration.callback as OpenHelperCallback
		// Null or empty names are rejected before any helper is built.
		val builder = if (name == null || name.isEmpty()) {
			throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
		} else {
			FrameworkOpenHelper(context, name, callback, true, true)
		}
		return builder
	}

