package com.fenletix.android.feature.shopping_list.realm
