package app.result
