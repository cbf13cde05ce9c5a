package com.rentafen.broker.widget.tabwheel
